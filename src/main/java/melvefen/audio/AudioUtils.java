/*
 * Loads audio from a URL string or a classpath resource and plays it as a fire-and-forget clip.
 * The two loaders log failures and return null instead of throwing. playClip treats a null stream
 * as a failed play, so a loader's result can be passed straight to it.
 */
package melvefen.audio;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.UnsupportedAudioFileException;

import melvefen.MelveFen;

public class AudioUtils{
    
    public static AudioInputStream getStreamFromUrl(String soundClip) {
        AudioInputStream audio = null;
        try{
            audio = AudioSystem.getAudioInputStream(new URL(soundClip));
        }catch(IOException ex){
            MelveFen.LOG.warn("Cannot play audio file:" + soundClip, ex);
        }catch(UnsupportedAudioFileException ex){
            MelveFen.LOG.warn("Unsupported audio file:" + soundClip, ex);
        }catch(Exception ex){
            MelveFen.LOG.error("Cannot play audio file:" + soundClip, ex);
        }
        return audio;
    }

    public static AudioInputStream getStream(Class clazz, String soundClip) {
        AudioInputStream audio = null;
        try{
            audio = AudioSystem.getAudioInputStream(clazz.getResource(soundClip));
        }catch(IOException ex){
            MelveFen.LOG.warn("Cannot stream audio file:" + soundClip, ex);
        }catch(UnsupportedAudioFileException ex){
            MelveFen.LOG.warn("Unsupported audio file:" + soundClip, ex);
        }catch(Exception ex){
            MelveFen.LOG.error("Cannot stream audio file:" + soundClip, ex);
        }
        return audio;
    }
    
    public static boolean playClip(AudioInputStream audio) {

        if(audio != null){
            try{
                final Clip clip = AudioSystem.getClip();
                // The listener closes the clip once playback stops, releasing the line without the
                // caller keeping a reference. It is registered before open and start so that no
                // stop event is missed.
                clip.addLineListener(new LineListener() {
                    @Override
                    public void update(LineEvent event) {
                        if(LineEvent.Type.STOP.equals(event.getType())){
                            clip.close();
                        }
                    }
                });
                clip.open(audio);
                clip.start();
                // True only means playback started; the method returns before the sound finishes.
                return true;
            }catch(Exception ex){
                MelveFen.LOG.warn("Cannot play sound file.", ex);
                return false;
            }
        }else{
            return false;
        }
    }
}
