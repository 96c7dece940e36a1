/*
 * Supplies the Pexels API base URL and the photo and video search paths for one PexelsParameters.
 * Pexels.searchImage uses the one-argument constructor and searchVideo the one that takes
 * HostMediaType.video.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import org.alrebex.puzzle.base.provider.net.HostProvideImageRequest;
import org.alrebex.puzzle.base.provider.net.unsplash.HostMediaType;

public class PexelsRequest extends HostProvideImageRequest<PexelsParameters> {

	/**
	 * Kept here as well as passed to the superclass, so getParameters can return the typed object.
	 */
	public PexelsParameters parameters;

	@Override
	public PexelsParameters getParameters(){
		return parameters;
	}

	public PexelsRequest(HostMediaType hostMediaType, PexelsParameters parameters){
		super(hostMediaType,parameters);
		this.parameters = parameters;
	}

	public PexelsRequest(PexelsParameters parameters){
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

	}
