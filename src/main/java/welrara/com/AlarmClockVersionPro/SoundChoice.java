/*
 * A plain holder whose two package-visible strings start empty, not null.
 */
package welrara.com.AlarmClockVersionPro;

/**
 * A sound that AddAlarm keeps for each sound type: the title it shows and the URI it plays.
 */
public class SoundChoice
{
    String title = "";
    String uri = "";
}
