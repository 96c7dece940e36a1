/*
 * Describes a search request against the API host: a base URL plus a photo or video search path.
 * It keeps its own typed reference to the same parameters it passes to the base class. searchImage
 * uses the one-argument constructor, and searchVideo uses the one that takes a media type.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import org.alrebex.puzzles.base.provider.net.HostProvideImageRequest;
import org.alrebex.puzzles.base.provider.net.unsplash.HostMediaType;

public class PexelsRequest extends HostProvideImageRequest<PexelsParameters> {
    PexelsParameters parameters;

    public PexelsRequest(PexelsParameters parameters) {
        super(parameters);
        this.parameters = parameters;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.pexels.com";
    }

    @Override
    public String getPathPhoto() {
        return "/v1/search/";
    }

    @Override
    public String getPathVideo() {
        return "/videos/search/";
    }

    @Override
    public PexelsParameters getParameters() {
        return parameters;
    }

    public PexelsRequest(HostMediaType mediaType, PexelsParameters parameters) {
        super(mediaType, parameters);
        this.parameters = parameters;
    }
}
