/*
 * Serializable holder for level, image name and help flag. RecoverSettings has an empty body.
 */
package org.alrebex.puzzle.serializ;

import java.io.Serializable;

public class SettingsParam implements Serializable{
    private static final long serialVersionUID = 6284082281919691536L;
    public int Level;
    public String ImageName;
    public boolean Help;

    public void RecoverSettings(){
    }
}
