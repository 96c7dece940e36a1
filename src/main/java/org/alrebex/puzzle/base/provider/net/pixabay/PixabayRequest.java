/*
 * Points a Pixabay search at the API: photo requests use the "/api" path under the pixabay.com
 * base URL. Both constructors keep the parameters in a public field as well as passing them to the
 * base class, and getParameters returns that field.
 */
package org.alrebex.puzzle.base.provider.net.pixabay;

import org.alrebex.puzzle.base.provider.net.HostProvideImageRequest;
import org.alrebex.puzzle.base.provider.net.unsplash.HostMediaType;

public class PixabayRequest extends HostProvideImageRequest<PixabayParameters> {
    public PixabayParameters parameters;

    public PixabayRequest(HostMediaType type, PixabayParameters pixabayParameters) {
        super(type, pixabayParameters);
        this.parameters = pixabayParameters;
    }

    public PixabayRequest(PixabayParameters pixabayParameters) {
        super(pixabayParameters);
        this.parameters = pixabayParameters;
    }

    public String getBaseUrl() {
        return "https://pixabay.com";
    }

    public PixabayParameters getParameters() {
        return this.parameters;
    }

    public String getPathPhoto() {
        return "/api";
    }

    public String getPathVideo() {
        return null;
    }
}
