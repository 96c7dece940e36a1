/*
 * Photographer record that PexelsPhoto.getUser builds from its flat photographer fields; all
 * values go to the HostUser constructor.
 */
package org.alrebex.puzzle.base.provider.net.pexels;

import org.alrebex.puzzle.base.provider.net.HostUser;

public class PexelsUser extends HostUser {

	public PexelsUser(int id, String name, String url){
		super(id, name, url);
	}

}
