/*
 * Runs the alarm's ring screen as a set of addition problems that must be solved before the alarm
 * can be dismissed or snoozed. onCreateView gets the alarm and preferences from the host activity,
 * styles the views and shows the first sum. A text watcher checks each keystroke, and every exact
 * answer either builds the next sum or, after the last one, calls finish_alarm. The finished flag
 * is shared by the dismiss and snooze handlers, the time-out runnable and onPause, so only the
 * first of them that runs closes the screen, and onPause schedules a re-ring only when no other
 * path has closed it yet.
 */
package welrara.com.WeakUp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import welrara.com.AlarmClockVersionPro.Alarm;
import welrara.com.AlarmClockVersionPro.R;

import java.util.Calendar;
import java.util.Random;

public class SolveMarth extends Fragment {
    /**
     * Alarm from the host activity; it supplies the difficulty level, problem count, snooze time,
     * snooze duration and id used for rescheduling.
     */
    private Alarm alm = null;
    private int[] nums;
    /**
     * Sum of the current problem; afterTextChanged compares its decimal string against the typed
     * text.
     */
    private int result = 0;
    /**
     * Problems solved so far; when it equals alm.getNumberProblems() the problems are over.
     */
    private int done = 0;
    private LinearLayout ll;
    private String NowApp="SolveMarth";
    /**
     * Set to true before every finish() in this class; onPause and the time-out runnable read it
     * to tell a normal exit from leaving the screen unsolved.
     */
    private boolean finished=false;
    private TextView probCounter,problemTV,introTV,TVCorrect_SolveMarth;
    private EditText resultET;
    private Button dismiss,snooze;
    private SharedPreferences settings;
    private Context mcontext=null;


    // All problems solved: offer dismiss/snooze, or close directly when snoozing is off.
    private void finish_alarm(){
        // A snooze time above zero shows the dismiss and snooze buttons; zero or less closes the
        // screen at once.
        if(alm.getSnoozeTime()>0) {

            dismiss.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // Set finished before finish() so that onPause() does not schedule the 3-second
                    // re-ring for this exit.
                    finished=true;
                    getActivity().finish();
                }
            });
            snooze.setText(getString(R.string.Snooze) + " " + alm.getSnoozeTime() + " " + getString(R.string.Minutes));
            snooze.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    AlarmManager a = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                    // The intent relaunches the host activity with the alarm id. Using the id as
                    // request code together with FLAG_CANCEL_CURRENT replaces any pending intent
                    // already made for this alarm, such as one from onPause.
                    Intent i = new Intent(mcontext, MainFragment.class);
                    Calendar c = Calendar.getInstance();
                    i.putExtra(getString(R.string.Object_ID), alm.getAlarmId());
                    PendingIntent pi = PendingIntent.getActivity(mcontext, alm.getAlarmId(), i, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Wake-up time is now plus snooze minutes times 60000 ms; for example, 5
                    // minutes gives now + 300000 ms.
                    a.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + alm.getSnoozeTime() * 60000, pi);
                    finished=true;
                    getActivity().finish();
                }
            });
            dismiss.setVisibility(View.VISIBLE);
            snooze.setVisibility(View.VISIBLE);
            // The problem views are hidden and the keyboard is closed so that only the two buttons
            // remain.
            problemTV.setVisibility(View.GONE);
            TVCorrect_SolveMarth.setVisibility(View.GONE);
            probCounter.setVisibility(View.GONE);
            resultET.setVisibility(View.GONE);
            introTV.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(resultET.getWindowToken(), 0);
        }else{
            finished=true;
            getActivity().finish();
        }
    }
    /**
     * Level 2 gives four terms, level 1 three, and any other value two. Each term is 0 to 19, so a
     * sum ranges from 0 to 76.
     */
    private void creat_probelem() {
        if (alm.getLevelProblem() == 2) {
            nums = new int[4];
        } else if (alm.getLevelProblem() == 1) {
            nums = new int[3];
        }else{
            nums = new int[2];
        }

        result = 0;
        String problem = "";
        Random r = new Random();
        for (int i = 0; i < nums.length; i++) {
            nums[i] = r.nextInt(20);
            problem += nums[i] + "+";
            result += nums[i];
        }

        // Drops the trailing plus sign; for example, terms 3 and 12 build "3+12+", which becomes
        // "3+12" with result 15.
        problem = problem.substring(0, problem.length() - 1);
        problemTV.setText(problem);
        // Shows the problems solved before this one over the total, such as "0/3" followed by the
        // Problems string.
        probCounter.setText(done + "/" + alm.getNumberProblems()+" "+getString(R.string.Problems));
        // Clearing the field fires afterTextChanged with empty text. The loop does nothing and ""
        // never equals the result string, so done is not increased.
        resultET.setText("");
    }
    // Applies the saved colors and text sizes to the views of the ring screen.
    private void applyRingColors(ViewGroup mainLayout){
        // A group with a single child is descended into directly; that child is cast to ViewGroup.
        if(mainLayout.getChildCount()==1){
            applyRingColors((ViewGroup) mainLayout.getChildAt(0));
        }else{
            for (int i=0;i<mainLayout.getChildCount();i++) {
                View nextChild =mainLayout.getChildAt(i);

                // DigitalClock is tested before TextView because it is a TextView subclass and
                // would otherwise fall into the tag checks.
                if(nextChild instanceof DigitalClock){
                    // Each setting defaults to -1, which means no saved value, so the view keeps
                    // its layout style.
                    int color= settings.getInt(getString(R.string.color_Ring_Clock),-1);
                    float size=settings.getFloat(getString(R.string.Size_Ring_Clock), -1);
                    if(color!=-1){
                        ((DigitalClock) nextChild).setTextColor(color);
                    }
                    if(size!=-1){
                        ((DigitalClock) nextChild).setTextSize(size);
                    }
                }
                else if(nextChild instanceof TextView){
                    // TextViews are matched by their layout tag, and TextViews without a matching
                    // tag stay unchanged.
                    String tag=(String)nextChild.getTag();
                    if(tag!=null&&tag.compareTo("Ring_TV_Label")==0){
                        int color= settings.getInt(getString(R.string.color_Ring_Label),-1);
                        float size=settings.getFloat(getString(R.string.Size_Ring_Label), -1);
                        if(color!=-1){
                            ((TextView) nextChild).setTextColor(color);
                        }
                        if(size!=-1){
                            ((TextView) nextChild).setTextSize(size);
                        }
                    }
                    else if(tag!=null&&tag.compareTo("Ring_TV_QuestionSolved")==0){
                        int color= settings.getInt(getString(R.string.color_Ring_QuestionSolved),-1);
                        float size=settings.getFloat(getString(R.string.Size_Ring_QuestionSolved), -1);
                        if(color!=-1){
                            ((TextView) nextChild).setTextColor(color);
                        }
                        if(size!=-1){
                            ((TextView) nextChild).setTextSize(size);
                        }
                    }
                    else if(tag!=null&&tag.compareTo("Ring_TV_Number")==0){
                        int color= settings.getInt(getString(R.string.color_Ring_Number),-1);
                        float size=settings.getFloat(getString(R.string.Size_Ring_Number), -1);
                        if(color!=-1){
                            ((TextView) nextChild).setTextColor(color);
                        }
                        if(size!=-1){
                            ((TextView) nextChild).setTextSize(size);
                        }
                    }
                }
                else if(nextChild instanceof LinearLayout ){
                    applyRingColors((ViewGroup) nextChild);
                }
                else{
                    Log.d(NowApp,"Error nextChild instanceof..........");
                }
            }
        }

    }
    // Closes the screen if it is still open after the given minutes.
    private void Set_Time_Out(int minutes){
        // The Handler is created in onCreateView on the main thread, so the runnable runs there
        // after minutes × 60000 ms, for example 2 → 120000 ms.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // The check stops a second finish() when the screen was already closed by dismiss,
                // snooze or onPause().
                if(!finished){
                    finished=true;
                    getActivity().finish();
                }

            }
        }, minutes*60000);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {


        // The host activity must be MainFragment, or these casts throw. The alarm and preferences
        // must be set before the views are styled and the first problem is built.
        alm = ((MainFragment) getActivity()).getAlarm();
        settings = ((MainFragment) getActivity()).getPreferences();
        mcontext = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.solve_marth, container, false);
        probCounter = (TextView) view.findViewById(R.id.SolveMarth_NumberProblem_TV);
        problemTV = (TextView) view.findViewById(R.id.SolveMarth_TV);
        TVCorrect_SolveMarth = (TextView) view.findViewById(R.id.TVCorrect_SolveMarth);
        introTV=(TextView) view.findViewById(R.id.SolveMarth_TV_Intro);
        ll = (LinearLayout) view.findViewById(R.id.SolveMarth_MainLL);
        resultET = (EditText) view.findViewById(R.id.SolveMarth_ET);
        dismiss=(Button) view.findViewById(R.id.SolveMarth_TBDismiss);
        snooze=(Button) view.findViewById(R.id.SolveMarth_TBSnooze);

        applyRingColors(ll);
        // The answer field is styled separately because applyRingColors handles only DigitalClock,
        // tagged TextView and LinearLayout children.
        int color= settings.getInt(getString(R.string.color_Ring_NumberSolution),-1);
        float size=settings.getFloat(getString(R.string.Size_Ring_NumberSolution), -1);
        if(color!=-1){
            resultET.setTextColor(color);
        }
        if(size!=-1){
            resultET.setTextSize(size);
        }
        creat_probelem();

        resultET.addTextChangedListener(new TextWatcher() {

            // Marks the typed digits right or wrong and moves on once the answer matches.
            public void afterTextChanged(Editable s) {
                 // Each typed character is checked against the same position of the answer. With
                 // result 15, "1" shows right, "16" shows wrong at index 1, and "153" shows wrong
                 // because it is too long. Empty text leaves the label unchanged.
                 char[] correctAnswer=String.valueOf(result).toCharArray();
                 char[] userAnswer=resultET.getText().toString().toCharArray();
                 for(int i=0;i<userAnswer.length;i++){
                     if(i>=correctAnswer.length||userAnswer[i]!=correctAnswer[i]){
                         Log.d(NowApp,"enter wrong nnumber");
                         TVCorrect_SolveMarth.setText(getString(R.string.EnterWrongNumber));
                         TVCorrect_SolveMarth.setTextColor(getResources().getColor(R.color.Red));
                         return;
                     }
                     TVCorrect_SolveMarth.setText(getString(R.string.EnterRightNumber));
                     TVCorrect_SolveMarth.setTextColor(getResources().getColor(R.color.Green));
                 }
                 // Only an exact match counts. Solving the last problem leads to finish_alarm()
                 // instead of a new sum.
                 if(String.valueOf(result).compareTo(resultET.getText().toString())==0 ){
                     // creat_probelem clears the field, which calls this method again with empty
                     // text and changes nothing, as noted there.
                     done+=1;
                     if(done==alm.getNumberProblems()){
                        finish_alarm();
                     }else{
                        creat_probelem();
                     }
                 }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }


            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // The time-out uses the alarm's snooze duration in minutes.
        Set_Time_Out(alm.getSnoozeDuration());
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    // Left before the problems were solved: ring again in three seconds.
    @Override
    public void onPause(){
        super.onPause();
        // Any exit from the screen before it is finished, such as leaving it for another app,
        // reschedules the same alarm id 3000 ms later with the same pending intent setup as
        // snooze. The flag is then set so the time-out cannot finish the screen again.
        if(!finished){
            AlarmManager a = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(mcontext, MainFragment.class);
            Calendar c = Calendar.getInstance();
            i.putExtra(getString(R.string.Object_ID), alm.getAlarmId());
            PendingIntent pi = PendingIntent.getActivity(mcontext, alm.getAlarmId(), i, PendingIntent.FLAG_CANCEL_CURRENT);
            a.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis()+3*1000, pi);
            finished=true;
            getActivity().finish();
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
