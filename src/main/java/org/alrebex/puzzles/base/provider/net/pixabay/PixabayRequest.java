/*
 * Points a search at the Pixabay photo endpoint: the base URL plus /api, with the given
 * PixabayParameters supplying the query. The video path is null.
 */
package org.alrebex.puzzles.base.provider.net.pixabay;

import org.alrebex.puzzles.base.provider.net.HostProvideImageRequest;
import org.alrebex.puzzles.base.provider.net.unsplash.HostMediaType;

public class PixabayRequest extends HostProvideImageRequest<PixabayParameters> {
    /**
     * Stored here so getParameters can return it as PixabayParameters.
     */
    PixabayParameters parameters;

    public PixabayRequest(PixabayParameters parameters) {
        super(parameters);
        this.parameters = parameters;
    }

    @Override
    public String getBaseUrl() {
        return "https://pixabay.com";
    }

    @Override
    public PixabayParameters getParameters() {
        return parameters;
    }

    @Override
    public String getPathPhoto() {
        return "/api";
    }

    @Override
    public String getPathVideo() {
        return null;
    }

    public PixabayRequest(HostMediaType type, PixabayParameters parameters) {
        super(type, parameters);
        this.parameters = parameters;
    }
}
