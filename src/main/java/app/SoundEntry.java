package app;

import javax.microedition.media.Player;

/**
* Sound entry is used to store the id and player of sound resources
*/
final class SoundEntry 
{
    /**
    * Sound id
    */
    public final int soundId;

    /**
    * Player reference
    */
    public final Player player;

    /**
    * Sets the soundId and player reference for the entry
    * @param soundId an int with id of sound
    * @param player a Player object which represents sound
    */
    public SoundEntry(int soundId, Player player) 
    {
        this.soundId = soundId;
        this.player = player;
    }
}
