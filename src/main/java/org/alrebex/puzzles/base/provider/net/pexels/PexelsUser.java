/*
 * Photographer id, name and profile URL; PexelsPhoto.getUser builds it on first use.
 */
package org.alrebex.puzzles.base.provider.net.pexels;

import org.alrebex.puzzles.base.provider.net.HostUser;

public class PexelsUser extends HostUser {
    public PexelsUser(int id, String name, String url){
        super(id, name, url);
    }
}
