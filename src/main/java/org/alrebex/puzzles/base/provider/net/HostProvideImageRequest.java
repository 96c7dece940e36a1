/*
 * Describes one host request as a base URL, a photo or video path and a set of parameters, and
 * turns them into a URI. Equality and hashing use that URI with letter case ignored, which lets
 * ProviderApi skip a request identical to the last one.
 */
package org.alrebex.puzzles.base.provider.net;

import android.net.Uri;

import java.util.Map;

import org.alrebex.puzzles.base.provider.net.unsplash.HostMediaType;

public abstract class HostProvideImageRequest<TParameters extends HostProvideImageParameters> {
    /**
     * The initializer and both constructors call the abstract path getters before subclass fields
     * are set, so those getters must not need instance state.
     */
    private String path = getPathPhoto();

    public HostProvideImageRequest(HostMediaType type, TParameters parameters) {
        this.path = (type == HostMediaType.video) ? getPathVideo() : getPathPhoto();
    }

    public HostProvideImageRequest(TParameters parameters) {
        this.path = this.getPathPhoto();
    }

    public abstract String getBaseUrl();

    public abstract String getPathPhoto();

    public abstract String getPathVideo();

    public abstract TParameters getParameters();

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof HostProvideImageRequest))
            return false;

        HostProvideImageRequest request = (HostProvideImageRequest) obj;

        return getUri().equalsIgnoreCase(request.getUri());
    }

    @Override
    public int hashCode() {
        String uri = getUri();
        int hash = 0;
        for (int i = 0; i < uri.length(); i++) {
            // Folds each char through upper then lower case, so strings that are equal under
            // equalsIgnoreCase get the same hash.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(uri.charAt(i)));
        }
        return hash;
    }

    public String getUri() {
        Uri.Builder builder = Uri.parse(this.getBaseUrl()).buildUpon();

        String path = this.path.startsWith("/") ? this.path.replaceFirst("/", "") : this.path;
        builder.appendEncodedPath(path);
        // Appending an empty segment adds the trailing slash.
        builder.appendPath("");

        Map<String, String> map = this.getParameters().getPairs();

        for (String key : map.keySet()) {
            builder.appendQueryParameter(key, map.get(key));
        }

        return builder.build().toString();
    }

    @Override
    public String toString() {
        return "HostProvideImageRequest{" +
                "path='" + path + '\'' +
                "params='" + getParameters().toString() +
                "'}";
    }
}
