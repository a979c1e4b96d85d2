/*
 * Shows a short banner window pinned to the top of the screen, filled from the push extras that
 * PushAlarmReceiver passes in, and keeps running show and close counts in preferences. onCreate
 * reads the extras into fields, sizes the window, then inflates the banner and wires its
 * listeners, which read those fields later. Closing bumps the close count and, when the interval
 * extra is positive, arms the next alarm through HighlyPushManager before finishing, so alarm,
 * receiver and banner repeat as a cycle. Tapping the body instead relaunches the app with push tag
 * 1.
 */
package com.melvirex.highly;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.DebugLog;
import util.PrefsUtil;

public class HighlyActivity extends AppCompatActivity {
    private FrameLayout container;
    private String title;
    private String content;
    private String buttonText;
    private String subText;
    /**
     * Seconds until the next alarm; -1 when the launching intent has no interval extra, and any
     * value of zero or less keeps the close button from re-arming.
     */
    private int intervalSecond;
    /**
     * Preference keys for running totals; each is read with default 0 and incremented by one, so
     * the first show or close stores 1.
     */
    private String countShowKey = "highly_push_show";
    private String countCloseKey = "highly_push_close";

    /**
     * Starts the app's launch activity in a fresh task, tagged with push tag 1 so
     * HighlyPushManager.getStartIntentValue can tell this entry from a normal launch (-1) or a
     * notification tap (2). If the package has no launch activity, nothing is started and this
     * screen stays open.
     */
    private void StartIntent(){
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(getString(R.string.highly_key_push_tag), 1);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(HighlyActivity.this);
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
        }
    }

    /**
     * Looks up the banner views inside the freshly inflated root, so it must run after inflation;
     * the title comes from a string resource while the body shows subText and the button shows
     * buttonText.
     */
    private void Init(View rootView) {
        FrameLayout closeLayout = rootView.findViewById(R.id.highly_close_layout);
        ConstraintLayout clLayout = rootView.findViewById(R.id.highly_content_layout);
        TextView txt_title = rootView.findViewById(R.id.highly_txt_title);
        TextView txt_content = rootView.findViewById(R.id.highly_txt_content);
        TextView txt_button = rootView.findViewById(R.id.highly_txt_button);
        txt_title.setText(getString(R.string.highly_notify_title));
        txt_content.setText(subText);
        txt_button.setText(buttonText);

        closeLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DebugLog.print("nf_common_push_highly_lib", "HighlyActivity closeBtn clicked.");
                        // Read, increment, write on the close count; with nothing stored yet the
                        // first close writes 1.
                        int close_round =  PrefsUtil.getInt(countCloseKey, 0);

                        close_round = close_round + 1;
                        PrefsUtil.putInt(countCloseKey, close_round);

                        DebugLog.print("nf_common_push_highly_lib", "highly_push_interval_time_sec:" + intervalSecond);
                        // The interval from the launching intent is reused, so with 3600 the
                        // banner comes back about an hour after each close, carrying the same
                        // title, content, button and sub text forward.
                        if (intervalSecond > 0) {
                            HighlyPushManager.scheduleHighlyPush(HighlyActivity.this, intervalSecond, title, content, buttonText, subText);
                        }
                        finish();
                    }
                }
        );

        clLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DebugLog.print("nf_common_push_highly_lib", "HighlyActivity start activity.");
                        // A body tap neither counts nor reschedules; it only fires the launch
                        // intent.
                        StartIntent();
                    }
                }
        );
    }

    private void SetUpWindow() {
        int px = getResources().getDimensionPixelOffset(R.dimen.highly_window_height);
        Window window = getWindow();
        // FLAG_NOT_TOUCH_MODAL lets touches outside this short window reach the windows behind it;
        // the height comes from the dimension resource and TOP gravity pins it to the upper edge.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, px);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        window.setAttributes(wlp);
    }

    private void SetUpCustomNotify(){
        // Clearing first keeps a repeated call from stacking banners in the container; inflating
        // with a null parent means the root's own layout_ attributes are not applied.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(HighlyActivity.this);
        View view = inflater.inflate(R.layout.layout_highly_notify, null);
        container.addView(view);
        Init(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highly);
        Intent intent = getIntent();
        title = intent.getStringExtra(getString(R.string.highly_key_title));
        content = intent.getStringExtra(getString(R.string.highly_key_content));
        buttonText = intent.getStringExtra(getString(R.string.highly_key_button));
        subText = intent.getStringExtra(getString(R.string.highly_key_sub_text));
        // Extras are read before the banner is built because Init and its listeners use these
        // fields.
        intervalSecond = intent.getIntExtra(getString(R.string.highly_key_interval), -1);
        container = findViewById(R.id.highly_container);
        SetUpWindow();
        SetUpCustomNotify();

        DebugLog.print("nf_common_push_highly_lib", "HighlyActivity onCreate title：" + title);

        // Counted on every onCreate, so an activity recreated after a configuration change counts
        // again.
        int show_round =  PrefsUtil.getInt(countShowKey, 0);
        show_round = show_round + 1;
        PrefsUtil.putInt(countShowKey, show_round);

    }
}
