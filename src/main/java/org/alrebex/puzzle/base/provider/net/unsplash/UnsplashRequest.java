/*
 * Describes an Unsplash search request: the fixed API base URL, the photo search path and the
 * parameters it was built with. The parameters go both to the superclass and to the public field
 * that getParameters returns, so reassigning that field changes what getParameters gives back.
 */
package org.alrebex.puzzle.base.provider.net.unsplash;

import org.alrebex.puzzle.base.provider.net.HostProvideImageRequest;

public class UnsplashRequest extends HostProvideImageRequest<UnsplashParameters> {
    public UnsplashParameters parameters;

    public UnsplashRequest(UnsplashParameters parameters) {
        super(parameters);
        this.parameters = parameters;
    }

    public UnsplashRequest(HostMediaType mediaType, UnsplashParameters parameters) {
        super(mediaType, parameters);
        this.parameters = parameters;
    }

    @Override
    public UnsplashParameters getParameters() {
        return parameters;
    }

    @Override
    public String getPathPhoto() {
        return "/search/photos";
    }

    @Override
    public String getPathVideo() {
        // There is no video endpoint for this host, so callers get null.
        return null;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.unsplash.com";
    }
}
