/*
 * Points photo searches at the /search/photos path of the Unsplash API; the video path is null.
 * The constructors keep the parameters so that getParameters returns them typed as
 * UnsplashParameters.
 */
package org.alrebex.puzzles.base.provider.net.unsplash;

import org.alrebex.puzzles.base.provider.net.HostProvideImageRequest;

public class UnsplashRequest extends HostProvideImageRequest<UnsplashParameters> {

    UnsplashParameters parameters;

    public UnsplashRequest(HostMediaType m, UnsplashParameters q) {
        super(m, q);
        parameters = q;
    }

    public UnsplashRequest(UnsplashParameters q) {
        super(q);
        parameters = q;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.unsplash.com";
    }

    @Override
    public String getPathPhoto() {
        return "/search/photos";
    }

    @Override
    public String getPathVideo() {
        return null;
    }

    @Override
    public UnsplashParameters getParameters() {
        return parameters;
    }
}
