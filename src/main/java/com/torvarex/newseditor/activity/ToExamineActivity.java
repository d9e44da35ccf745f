/*
 * Shows one article awaiting review and lets the reviewer act on it. Views are bound first, then
 * two requests run with the "id" extra. One fetches the allowed review options and labels up to
 * two buttons; the other fills the metadata fields and loads a type-specific fragment. Pressing a
 * button asks for a memo in a popup and sends the chosen option's method and action id. Success
 * refreshes the options, sets result code 10086 and closes the screen.
 */
package com.torvarex.newseditor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bleu.widget.slidedetails.SlideDetailsLayout;

import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.Interfaces.OnPopClicklistener;
import com.torvarex.chinamcloudlibrary.Views.PopFactroy;
import com.torvarex.newseditor.BaseBackActivity;
import com.torvarex.newseditor.R;
import com.torvarex.newseditor.fragment.ExamineBaseFragment;
import com.torvarex.newseditor.fragment.ExamineFragment;
import com.torvarex.newseditor.fragment.ExamineImageGroupFragment;
import com.torvarex.newseditor.fragment.ExamineNewsVideoFragment;
import com.torvarex.newseditor.helper.ArticleDetailRetrunDataHelper;
import com.torvarex.newseditor.model.article_exam.AuditOption;
import com.torvarex.newseditor.model.article_exam.AuditOptionData;
import com.torvarex.newseditor.model.article_mine.ArticleDetailRetrunData;
import com.torvarex.newseditor.utils.AppUtils;
import com.torvarex.newseditor.utils.api.cms.CMSjieko;
import com.torvarex.newseditor.utils.api.xCallbackOnlySuccess;
import com.torvarex.newseditor.views.ReboundScrollView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审文稿查看
 */
public class ToExamineActivity extends BaseBackActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		// Views must be bound before the requests start, since both callbacks write to these
		// fields.
		initView();
		getAuditOption();
		getArticleDetail();
		setBacks();
		setTitles(getString(R.string.word_examine_));
		setHideEndMenu();
	}

	/**
	 * 获取审核按钮
	 */
	private void getAuditOption() {
		CMSjieko.getAuditOption(id, new xCallbackOnlySuccess<AuditOption>() {
			@Override
			public void onSuccess(AuditOption result) {
				// Only a 200 state changes the UI; other states leave the buttons as they were.
				// Button 0 always shows option 0 and button 1 option 1, the index mapping onClick
				// relies on. With two or more options only the first two are offered; with no
				// options, or no data, the whole button row is hidden.
				if (result.getState() == 200) {
					if (result.getData() != null) {
						mAuditOptionData = result.getData();
						if (result.getData().size() > 1) {
							btn_program_album.setText(result.getData().get(0).getOptionName());
							btn_other_album.setText(result.getData().get(1).getOptionName());
							btn_program_album.setVisibility(View.VISIBLE);
							btn_other_album.setVisibility(View.VISIBLE);
							buttonLayout.setVisibility(View.VISIBLE);
						} else if (result.getData().size() == 1) {
							btn_program_album.setText(result.getData().get(0).getOptionName());
							btn_program_album.setVisibility(View.VISIBLE);
							btn_other_album.setVisibility(View.GONE);
							buttonLayout.setVisibility(View.VISIBLE);
						} else if (result.getData().size() == 0) {
							buttonLayout.setVisibility(View.GONE);
						}
					} else {
						buttonLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 待审详情
	 */
	private void getArticleDetail() {
		CMSjieko.getWebArticleDetail(new LoadNetworkBack<ArticleDetailRetrunDataHelper>() {
			@Override
			public void Suceess(ArticleDetailRetrunDataHelper result) {
				// The metadata fields are filled before the body fragment is chosen from the same
				// data object.
				input_column.setText(result.data.getCatalogname());
				input_title.setText(result.data.getTitle());
				input_author.setText(result.data.getAuthor());
				input_list_title.setText(result.data.getShortTitle());
				input_from.setText(result.data.getSource());
				input_keyword.setText(result.data.getKeyword());
				input_abstract.setText(result.data.getDescription());
				getFragment(result.data);
			}

			@Override
			public void Failure(Object result) {
			}

			@Override
			public void otherData(String result) {

			}
		}, id);
	}


	private void initView() {
		edit_up_to_text = (TextView) findViewById(R.id.edit_up_to_text);
		slidedetails = (SlideDetailsLayout) findViewById(R.id.slidedetails);
		slidedetails.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {

			@Override
			public void onStatucChanged(SlideDetailsLayout.Status status) {
				// When the details pane opens the hint is hidden at once; on any other status it
				// reappears after 500 ms, while the upper scroll view jumps back to the top
				// immediately.
				if (status == SlideDetailsLayout.Status.OPEN) {
					edit_up_to_text.setVisibility(View.INVISIBLE);

				} else {

					edit_up_to_text.postDelayed(new Runnable() {

						@Override
						public void run() {
							edit_up_to_text.setVisibility(View.VISIBLE);
						}
					}, 500);

					mDampScrollView.scrollTo(0, 0);

				}
			}
		});

		mDampScrollView = (ReboundScrollView) findViewById(R.id.mDampScrollView);

		buttonLayout = findViewById(R.id.buttonLayout);
		mFragmentContent = (FrameLayout) findViewById(R.id.frament_content);

		btn_program_album = (Button) findViewById(R.id.btn_program_album);
		btn_other_album = (Button) findViewById(R.id.btn_other_album);
		btn_program_album.setOnClickListener(this);
		btn_other_album.setOnClickListener(this);

		this.input_column = (TextView) findViewById(R.id.input_column);
		this.input_column.setOnClickListener(this);

		this.input_title = (TextView) findViewById(R.id.input_title);
		this.input_author = (TextView) findViewById(R.id.input_author);

		this.input_list_title = (TextView) findViewById(R.id.input_list_title);
		this.input_from = (TextView) findViewById(R.id.input_from);
		this.input_keyword = (TextView) findViewById(R.id.input_keyword);
		this.input_abstract = (TextView) findViewById(R.id.input_abstract);
	}

	TextView input_column;

	TextView input_title;

	TextView input_author;

	TextView input_list_title;

	TextView input_from;

	TextView input_keyword;

	TextView input_abstract;

	@Override
	public int getResID() {
		return R.layout.activity_to_examine;
	}

	TextView edit_up_to_text;
	SlideDetailsLayout slidedetails;
	ReboundScrollView mDampScrollView;

	public View buttonLayout;

	FrameLayout mFragmentContent;
	Button btn_program_album, btn_other_album;
	ExamineBaseFragment examineFragment;
	String id = "";
	List<AuditOptionData> mAuditOptionData;

	PopFactroy pop = new PopFactroy();

	public void getFragment(ArticleDetailRetrunData mData) {
		// Article type selects the body view: 1 uses ExamineFragment, 2 ExamineImageGroupFragment,
		// 5 ExamineNewsVideoFragment. Any other type assigns nothing, and if no fragment has been
		// set the method returns without touching the container.
		if (mData.getType() == 1) {
			examineFragment = ExamineFragment.newInstance(mData);
		} else if (mData.getType() == 2) {
			examineFragment = ExamineImageGroupFragment.newInstance(mData);
		} else if (mData.getType() == 5) {
			examineFragment = ExamineNewsVideoFragment.newInstance(mData);
		}
		if (examineFragment == null) return;
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.frament_content, examineFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// This local id is the clicked view's id and hides the article id field inside this
		// method.
		int id = v.getId();
		switch (id) {
			case R.id.btn_program_album:
				auditArticle(0);
				break;
			case R.id.btn_other_album:
				auditArticle(1);
				break;
			default:
				break;
		}
	}

	private void auditArticle(final int index) {
		// The index is the button position from onClick and reads the option list kept by
		// getAuditOption; the typed text becomes the memo, and cancelling sends nothing.
		final AuditOptionData optionData = mAuditOptionData.get(index);
		pop.showInputPop(this, new OnPopClicklistener() {
			@Override
			public void OnMakeSure(String obj) {
				auditArticle(optionData.getMethod(), optionData.getActionId(), obj);
			}

			@Override
			public void onCancel() {

			}
		}, optionData.getOptionName(), getString(R.string._input_examine));
	}

	/**
	 * 审核
	 */
	private void auditArticle(String method, int actionid, String memo) {
		CMSjieko.auditArticle(id, method, actionid, memo, new xCallbackOnlySuccess<String>() {
			@Override
			public void onSuccess(String result) {
				try{
					JSONObject object = new JSONObject(result);
					// optInt yields 0 when "state" is absent, so such a reply takes the failure
					// branch; malformed JSON only prints a stack trace and shows no toast.
					int state = object.optInt("state");
					object.optString("message");
					if(state == 200){
						getAuditOption();
						AppUtils.showToast(ToExamineActivity.this,"处理成功");
						// The caller sees 10086 as the result code after a successful review.
						setResult(10086);
						finish();
					}
					else{
						AppUtils.showToast(ToExamineActivity.this,"处理失败");
					}

				}
				catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}


}
