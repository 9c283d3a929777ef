/*
 * Shows a fallback alarm screen that vibrates and plays a looping beep until the user closes it.
 * onCreate sets the layout, then starts vibration and sound. SetMusic tries three ways to play in
 * turn: the bundled asset on the alarm stream at full volume, then the system default ringtone
 * with the ring stream at full volume, then the raw resource on the music stream. DismissButton
 * shows an error dialog whose button finishes the activity. onDestroy releases the player, stops
 * the ringtone and restores the ring volume, and cancels vibration.
 */
package welrara.com.WeakUp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import welrara.com.AlarmClockVersionPro.R;

public class emergency extends Activity {
    /**
     * The 7 is used only until the ringtone fallback saves the real ring volume; onDestroy
     * restores it only when fallbackRingtone was created.
     */
    private int previous_stream_ring_volume=7;
    private Ringtone fallbackRingtone = null;
    MediaPlayer my_media_player=null;
    Vibrator my_vibrator=null;
    private String NowApp="emergency";
    private void SetVibrate(){
        try {
            my_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The pattern is no delay, then 1000 ms on and 1000 ms off; repeat index 0 loops it
            // until onDestroy cancels it.
            long[] pattern = { 0, 1000, 1000 };
            my_vibrator.vibrate(pattern, 0);
        }catch(Exception ex){}
    }
    // Plays the beep on the alarm stream, falling back to the default ringtone, then to the music stream.
    private void SetMusic(){
        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
        
        try{

                my_media_player = new MediaPlayer();
                AssetFileDescriptor afd = getAssets().openFd("simplebeep.mp3");
                my_media_player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                        afd.getLength());
                // The descriptor is closed once the data source has been set from it.
                afd.close();
                my_media_player.setAudioStreamType(AudioManager.STREAM_ALARM);
                am.setStreamVolume(AudioManager.STREAM_ALARM,
                        am.getStreamMaxVolume(AudioManager.STREAM_ALARM),
                        AudioManager.FLAG_PLAY_SOUND);
                my_media_player.setLooping(true);
                my_media_player.prepare();
                my_media_player.start();
        }catch(Exception e){
            try{
                // The current ring volume is saved before it is raised to the maximum so that
                // onDestroy can put it back.
                previous_stream_ring_volume=am.getStreamVolume(AudioManager.STREAM_RING);
                am.setStreamVolume(AudioManager.STREAM_RING,
                        am.getStreamMaxVolume(AudioManager.STREAM_RING),
                        AudioManager.FLAG_PLAY_SOUND);
                // This is reached on any exception from the asset path, including a failed open or
                // prepare.
                fallbackRingtone = RingtoneManager.getRingtone(this,
                        Uri.parse(getDefaultRingtoneUri()));
                fallbackRingtone.play();
            }catch(Exception eee){
                try{
                    am.setStreamVolume(AudioManager.STREAM_MUSIC,
                            am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);
                    // The player from the first attempt may exist even though it failed, so it is
                    // released before being replaced.
                    if(my_media_player!=null){
                        my_media_player.release();
                    }
                    // MediaPlayer.create returns a prepared player, so start follows with no
                    // prepare call.
                    my_media_player = MediaPlayer.create(getApplicationContext(), R.raw.simplebeep);
                    my_media_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    my_media_player.setLooping(true);
                    my_media_player.start();
                    Log.d(NowApp,"playing STREAM_MUSIC");
                }catch(Exception eeee){
                    Log.d(NowApp,eeee.getMessage());
                }
            }
        }
    }
    /**
     * Tries the default alarm sound, then the default ringtone, then the default notification
     * sound. If all three are null, uri.toString() throws, and the catch in SetMusic moves on to
     * the music stream.
     */
    private String getDefaultRingtoneUri() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        if (uri == null) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return uri.toString();
    }
    /**
     * Takes a View parameter, the signature a layout onClick attribute calls.
     */
    public void DismissButton(View v){
        new AlertDialog.Builder(this)
                .setTitle(R.string.Error)
                .setMessage(getString(R.string.ErrorMessage))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Finishing leads to onDestroy, which stops the sound and the
                                // vibration.
                                finish();

                            }
                        })
                .show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Exceptions from super.onCreate or setContentView are swallowed so that the vibration and
        // sound still start.
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.emergency);
        }catch(Exception e){}
        SetVibrate();
        SetMusic();
    }
    @Override
    protected void onDestroy() {
        if(my_media_player!=null){
            my_media_player.release();
        }
        if(fallbackRingtone!=null){
            fallbackRingtone.stop();
            AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);
            // Restores the ring stream to the saved volume, or to 7 if saving did not happen
            // before the ringtone was created.
            am.setStreamVolume(AudioManager.STREAM_RING,previous_stream_ring_volume, AudioManager.FLAG_PLAY_SOUND);
        }
        if(my_vibrator!=null){
            my_vibrator.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {

        super.onStop();
    }
}
