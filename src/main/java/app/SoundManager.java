package app;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Manages sounds for the game.
 */
public class SoundManager
{
    /**
     * Maximum number of sounds kept loaded. It is lowered each time creating a new player fails,
     * down to a minimum of 1.
     */
    private static int maxPlayers = 8;
    /**
     * Allows 3 sounds at once only when the device reports mixing support and is not S60;
     * otherwise allows 1.
     */
    private static int mixingLimit = System.getProperty("supports.mixing") != null  && System.getProperty("supports.mixing").equalsIgnoreCase("true") && !BoardCanvas.isSymbian() ? 3 : 1;
    private static final Vector activePlayers = new Vector();
    private static final Vector playingPlayers = new Vector();

    private static final String[] soundPaths =
    {
        "/Sounds/shifting.wav",
        "/Sounds/sparkling.wav",
        "/Sounds/blast.wav"
    };

    /**
     * soundId indexes soundPaths and must be between 0 and 2. A loaded sound is restarted instead
     * of being created again.
     */
    public static void play(int soundId ) 
    {
        for(;;) 
        {
            //If the sound is loaded then it is restarted so that it can be played again
            if (restartIfLoaded(soundId)) {
                return;
            }
            Player player = null;

          //creating and playing player sound
            InputStream in = SoundManager.class.getResourceAsStream(soundPaths[soundId]);
            
            //If an exception occurs while loading the sound, then one of the sounds loaded in the player needs to be released
            try 
            {
                releaseOldest();

                player = Manager.createPlayer(in, "audio/wav");
                player.realize();
                player.prefetch();
                // Add the sound to the list of sounds
                SoundEntry se = new SoundEntry(soundId, player);
                synchronized(activePlayers) 
                {
                    activePlayers.addElement(se);
                    // Start playing the sound
                    startPlayer(player);
                }        
            } 
            catch (Exception e)
            {
                // The stream, and a player half made from it, are closed before a retry opens
                // another.
                if (player != null)
                    player.close();
                try
                {
                    in.close();
                } catch (Exception ce) {}
                // Retries with a lower limit, so releaseOldest() frees one more player. When no
                // players remain or the limit is 1, the sound is silently skipped.
                if (!activePlayers.isEmpty() && 
                    maxPlayers > 1) 
                {
                    // Decrease the count of sound players and retry
                    maxPlayers--;
                    continue;
                }
            }
            return;
        }
    }
    
    /**
     * If the sound is already loaded, then restart the sound. This makes it
     * possible to start the same sound multiple times.
     */
    private static boolean restartIfLoaded(int soundId) 
    {
        synchronized(activePlayers) 
        {
            for(int i = 0; i < activePlayers.size(); i++)
            {
                SoundEntry entry = (SoundEntry) activePlayers.elementAt(i);
                if (entry.soundId == soundId ) 
                {
                    // Move the soundentry to the end of the list
                    activePlayers.removeElement(entry);
                    activePlayers.addElement(entry);
                    // Play the sound from start
                    stopPlayer(entry.player);
                    try 
                    {
                        entry.player.setMediaTime(0l );
                    } catch (Exception e) {}
                    startPlayer(entry.player);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Closes the oldest sounds if there is not possible to allocate more sounds
     */
    private static void releaseOldest()
    {
        synchronized(activePlayers) 
        {
            try 
            {
                // Frees players until there is room for one more, since the caller adds a player
                // right afterwards.
                while (activePlayers.size() >= maxPlayers ) 
                {
                    SoundEntry oldest = (SoundEntry) activePlayers.firstElement();
                    synchronized(activePlayers) 
                    {
                        activePlayers.removeElement(oldest);
                        stopPlayer(oldest.player);
                        try 
                        {
                            // This call tries to release the resources, but does not guarantee it
                            oldest.player.deallocate();
                            // Closes all the resources forcibly
                            oldest.player.close();
                        } catch (Exception e) {}
                    }
                }
            } catch (Exception e) {}
        }
    }
    
    /**
     * Starts playing a player
     * @param player to start playing
     */
    private static void startPlayer(Player player) 
    {
        synchronized(playingPlayers) 
        {
            try 
            {
                // Stops the longest-playing sounds first so the number of simultaneous sounds
                // stays within mixingLimit.
                while (playingPlayers.size() >= mixingLimit) 
                {
                    // Get the oldest sound
                    Player oldest = (Player) playingPlayers.firstElement();
                    playingPlayers.removeElementAt(0);
                    stopPlayer(oldest);
                }
            } 
            catch (Exception ex) {}

            playingPlayers.addElement(player);
            try 
            {
                player.start();
            } catch (Exception e) {}
        }
    }
    
     /**
      * Stops playing a player
      * @param player to stop playing
      */
    private static void stopPlayer(Player player) 
    {
        synchronized(playingPlayers) 
        {
            playingPlayers.removeElement(player);
            try 
            {
                // A player is stopped only if it is running.
                if (player.getState() == Player.STARTED)   
                    try {
                        player.stop();
                    } catch (Exception ex) {}
            } catch(Exception e) {}
        }
    }
}
