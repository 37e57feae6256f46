/*
 * Screen for posting a blog entry with a title, a body and an optional photo. onCreate reads the
 * channel id and header title from the intent. on_click_send validates the network and both text
 * fields, opens a progress dialog and starts ReportBlogTask off the UI thread. The task's result
 * reaches onFinish in SendIconActivity, which this class inherits as its Callback; onFinish closes
 * that dialog and ends the screen on success.
 */
package base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import base.com.cn.R;
import base.interfaces.Callback;
import base.os.Configs;
import base.os.XApplication;
import base.task.Task;
import base.util.NetUtils;
import base.util.StringUtils;

public class ReportBlogActivity extends SendIconActivity {

    private EditText titleEditText;
    private EditText contentEditText;

    private String chid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportblog);

        chid = getIntent().getStringExtra("id");

        // 设置Title文字
        String title = getIntent().getStringExtra("title");
        TextView tv = (TextView) findViewById(R.id.header_title);
        tv.setText(title);

        titleEditText = (EditText) findViewById(R.id.bbs_report_titleET);
        contentEditText = (EditText) findViewById(R.id.bbs_report_cotentET);
        // Assigned here because the parent's photo flow writes the cropped image onto this button.
        mBtnFooterPicture = (ImageButton) findViewById(R.id.btnPicture);
    }

    /**
     * Uses the same first-failure pattern as the needs form: a break stops at the first problem,
     * and its message is shown once after the loop.
     */
    public void on_click_send(View v) {
        String toast = null;

        do {
            if (!NetUtils.isNetworkConnected()) {
                toast = getString(R.string.waiting_no_net);
                break;
            }

            if (StringUtils.isEmpty(titleEditText.getText().toString())) {
                toast = "标题不能为空";
                break;
            }

            if (StringUtils.isEmpty(contentEditText.getText().toString())) {
                toast = "内容不能为空";
                break;
            }

            onCreateDialog("正在发布...");

            // Order must match doInBackground: 0 channel, 1 title, 2 content, 3 picture. Passing
            // this works as the callback through the Callback<Integer> that SendIconActivity
            // implements.
            new ReportBlogTask(this).execute(chid, titleEditText.getText().toString(),
                    contentEditText.getText().toString(), mFooterPictureStr);
        } while (false);

        if (toast != null) {
            Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        }
    }

    class ReportBlogTask extends Task<Integer> {

        public ReportBlogTask(Callback<Integer> callback) {
            super(callback);
        }

        @Override
        protected Integer doInBackground(String... str) {
            final String url = "http://appserver.example/MobiSoft/Blog_Add";

            String[] params = {"obj.chid", str[0], "obj.title", str[1], "obj.content", str[2],
                    "obj.uid", XApplication.getInstance().getUid(), "obj.cid", Configs.CID,
                    "obj.logo", str[3]};
            String line = NetUtils.getPostData(url, params);
            // Parsed with 0 as the default; a reply that parses to 0 is reported as a failure by
            // onFinish.
            return StringUtils.toInteger(line, 0);
        }
    }
}
