/*
 * Shows one task received as a Parcelable "item" and moves it forward through the server. showTask
 * rebuilds the status label, the step rows and the three buttons from the item alone. Each click
 * handler therefore first updates the item from the reply and then calls changed, which redraws
 * the screen and sets the result. The item is the only shared state: the network callbacks change
 * it, and the screen is always derived from it.
 */
package com.torvarex.newseditor.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.task.util.api.TaskHttpUtil;
import com.torvarex.newseditor.task.util.modle.claim.ClaimTaskBean;
import com.torvarex.newseditor.task.util.modle.list.Item;
import com.torvarex.newseditor.task.util.modle.steps.StepTaskBean;
import com.torvarex.newseditor.task.util.modle.steps.StepTaskData;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;

import java.util.List;

/**
 * A task from the to-do list (extra "item"): its data and steps, with claim (status 1 → 2), end of
 * the current step (the place is reported too) and end of the task (→ 3). Each change is returned
 * to the list as the int extra "status".
 */
public class BaseTaskActivity extends BaseBackActivity implements View.OnClickListener {
    private Item item;
    private TextView tx_task_status;
    private LinearLayout steps_container;
    private Button btn_claim, btn_end_step, btn_end_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, since every later line reads item without a null check.
        // ended_at is multiplied by 1000 below, so it is taken as seconds: 90 becomes 90000 ms.
        item = getIntent().getParcelableExtra("item");
        setTitles("任务详情");
        setHideEndMenu();
        ((TextView) findViewById(R.id.tx_task_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tx_task_info)).setText(item.getConfig_task_name() + "  指派人: "
                + (item.getUserByCreateName() != null ? item.getUserByCreateName().getUser_nick() : "")
                + "\n完成时间： " + AppUtils.formatData(item.getEnded_at() * 1000L, "yyyy-MM-dd HH:mm"));
        tx_task_status = (TextView) findViewById(R.id.tx_task_status);
        steps_container = (LinearLayout) findViewById(R.id.steps_container);
        btn_claim = (Button) findViewById(R.id.btn_claim);
        btn_end_step = (Button) findViewById(R.id.btn_end_step);
        btn_end_task = (Button) findViewById(R.id.btn_end_task);
        btn_claim.setOnClickListener(this);
        btn_end_step.setOnClickListener(this);
        btn_end_task.setOnClickListener(this);
        showTask();
    }

    @Override
    public int getResID() {
        return R.layout.activity_base_task;
    }

    private List<StepTaskData> steps() {
        return item.getSteps() != null ? item.getSteps().getItems() : null;
    }

    private void showTask() {
        int status = item.getStatus();
        // A status outside 1–3 shows an empty label and hides all three buttons.
        tx_task_status.setText(status == 1 ? "待确认" : status == 2 ? "已接受" : status == 3 ? "已完成" : "");
        steps_container.removeAllViews();
        if (steps() != null) {
            for (StepTaskData step : steps()) {
                TextView row = new TextView(this);
                row.setPadding(0, 8, 0, 8);
                // A finished step wins over being current. Any other step is in progress only when
                // its id equals current_step_id, and not started otherwise. Step ids must not be
                // null here.
                String mark = step.getStatus() == 3 ? "已完成" : step.getId().equals(item.getCurrent_step_id()) ? "进行中" : "未开始";
                row.setText(step.getName() + "  " + mark);
                steps_container.addView(row);
            }
        }
        btn_claim.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // The end-step button needs both an accepted task and a current step. Once the last step
        // ends the current id becomes null and the button disappears.
        btn_end_step.setVisibility(status == 2 && !TextUtils.isEmpty(item.getCurrent_step_id()) ? View.VISIBLE : View.GONE);
        btn_end_task.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the new state and hands the status back to the list row.
     */
    private void changed() {
        showTask();
        // The result is set on every change, so the list receives the status after the latest
        // action even when several happen before the user goes back.
        setResult(RESULT_OK, new Intent().putExtra("status", item.getStatus()));
    }

    @Override
    public void onClick(View v) {
        if (v == btn_claim) {
            // The callback only reports success, so a network error shows no toast and leaves the
            // screen unchanged. Only a reply without code 10000, or without data, shows the
            // failure toast.
            TaskHttpUtil.claimTask(item.getId(), new xCallbackOnlySuccess<ClaimTaskBean>() {
                @Override
                public void onSuccess(ClaimTaskBean result) {
                    if (result == null || result.getCode() != 10000 || result.getData() == null) {
                        AppUtils.showToast(BaseTaskActivity.this, "认领失败");
                        return;
                    }
                    item.setStatus(result.getData().getStatus());
                    item.setCurrent_step_id(result.getData().getCurrent_step_id());
                    changed();
                }
            });
        } else if (v == btn_end_step) {
            final String stepId = item.getCurrent_step_id();
            TaskHttpUtil.endStepsTask(true, stepId, item.getId() + "", new xCallbackOnlySuccess<StepTaskBean>() {
                @Override
                public void onSuccess(StepTaskBean result) {
                    if (result == null || result.getCode() != 10000) {
                        AppUtils.showToast(BaseTaskActivity.this, "操作失败");
                        return;
                    }
                    // The reply carries no next step, so it is worked out here. The ended step
                    // gets status 3, and next becomes the first other step in list order that is
                    // not yet ended. With A ended, B current and C open, ending B marks B 3 and
                    // makes C current. Ending C afterwards leaves next null.
                    String next = null;
                    if (steps() != null) {
                        for (StepTaskData step : steps()) {
                            if (step.getId().equals(stepId)) step.setStatus(3);
                            else if (next == null && step.getStatus() != 3) next = step.getId();
                        }
                    }
                    item.setCurrent_step_id(next);
                    changed();
                }
            });
        } else if (v == btn_end_task) {
            TaskHttpUtil.endTask(item.getId(), new xCallbackOnlySuccess<ClaimTaskBean>() {
                @Override
                public void onSuccess(ClaimTaskBean result) {
                    if (result == null || result.getCode() != 10000 || result.getData() == null) {
                        AppUtils.showToast(BaseTaskActivity.this, "操作失败");
                        return;
                    }
                    // Only the status is taken from the reply; current_step_id keeps its old
                    // value. The end-step button still hides, because the status is no longer 2.
                    item.setStatus(result.getData().getStatus());
                    changed();
                }
            });
        }
    }
}
