/*
 * Plays a word's audio bytes. It copies them into a temp file in the cache directory and plays
 * that file through one shared MediaPlayer. The player is reset each time, so a new call replaces
 * the sound that is playing. Nothing happens when the word or its audio is null.
 */
package brasatia.sound;

import android.content.Context;
import android.media.MediaPlayer;

import brasatia.obj.ObjWord;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoadSoundFromBlob {
	/**
	 * It is static and created once, so every caller plays through this same player.
	 */
	private static MediaPlayer mediaPlayer=new MediaPlayer();
	public static void playMp3(Context context,ObjWord objWord) {
		if(objWord!=null){
			byte[] mp3SoundByteArray=objWord.getAudio();
			if(mp3SoundByteArray==null) return;
		    try {
                //create temp file that will hold byte array
                File tempMp3 = File.createTempFile("perso", "mp3", context.getCacheDir());
                tempMp3.deleteOnExit();
                // The bytes are copied 2048 at a time; read returns -1 when none are left, which
                // ends the loop.
                byte[] buffer = new byte[2048];
                ByteArrayInputStream byteArrayStream=new ByteArrayInputStream(mp3SoundByteArray);
                FileOutputStream fos=new FileOutputStream(tempMp3); 
                
                int bytesread;  
                while (true) {  
                  bytesread = byteArrayStream.read(buffer, 0, buffer.length);  
                  if (bytesread<= 0) break;  
                  fos.write(buffer, 0, bytesread);
                }  
                fos.close();
                
                FileInputStream fis=new FileInputStream(tempMp3);
                // reset returns the player to its idle state, which setDataSource needs after any
                // earlier playback.
                mediaPlayer.reset();                  
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
                mediaPlayer.setLooping(false);  
                mediaPlayer.start();
                fis.close();
                tempMp3.delete();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
		}
	}
}
