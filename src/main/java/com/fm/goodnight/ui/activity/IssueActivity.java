/*
 * Composes and publishes a post to the HelpUnion passed in the "helpUnion" extra, with text,
 * optional images and a public or private flag. A submit click passes checkLogin and
 * checkSendInterval, then submitIssue validates the text and calls IssueRequest.publishPost with
 * an IssueSendCallback. The image panel and the soft keyboard share one area: keyboardContainer is
 * sized to the stored keyboard height, and showImagePanel hides the keyboard before posting a
 * delayed view task. Images come from BucketImageActivity through onActivityResult with request
 * code 1000 and are added to imageAdapter. panelShown lets the back key close the panel before
 * leaving.
 */
package com.fm.goodnight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.IssueRequest;
import com.fm.goodnight.ui.adapter.MediaAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.HorizontalListView;

import java.util.List;

public class IssueActivity extends ToolbarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton backButton;
	private Button submitButton;
	private EditText contentEdit;
	ImageButton imageAddButton;
	LinearLayout imageContainer;
	RelativeLayout keyboardContainer;
	LinearLayout panelLayout;
	private HorizontalListView imageList;
	MediaAdapter imageAdapter;
	private CheckBox anonymousCheck;

	/**
	 * Its id is the first argument of publishPost.
	 */
	private HelpUnion helpUnion;

	/**
	 * Set at the start of submitIssue and cleared on each validation failure; while it is true,
	 * submit clicks are ignored.
	 */
	boolean sending = false;

	/**
	 * Set by showImagePanel and cleared by hideImagePanel; onKeyDown reads it to decide what back
	 * does.
	 */
	private boolean panelShown = false;

	private boolean keyboardVisible = true;

	private void initViews() {
		imageContainer = (LinearLayout) findViewById(R.id.img_container);
		backButton = (ImageButton) findViewById(R.id.button_back);
		submitButton = (Button) findViewById(R.id.button_submit);
		anonymousCheck = (CheckBox) findViewById(R.id.check_anonymous);
		contentEdit = (EditText) findViewById(R.id.content);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		keyboardContainer = (RelativeLayout) findViewById(R.id.keyboard_container);
		imageAddButton = (ImageButton) findViewById(R.id.button_image_add);
		panelLayout = (LinearLayout) findViewById(R.id.panel_container);
		imageAddButton.setOnClickListener(this);
		// use the stored keyboard height, or a default
		int keyboardHeight = SharedPrefs.getInt("keyboard_height") > 0 ? SharedPrefs
				.getInt("keyboard_height") : DeviceUtil.dpToPx(298.0F);
		LayoutParams params = keyboardContainer.getLayoutParams();
		// The height goes into the container's existing LayoutParams, e.g. 298dp converted to
		// pixels when no keyboard height is stored.
		params.height = keyboardHeight;

		contentEdit.setOnClickListener(this);

		// The listener receives every layout pass of imageContainer, which is how keyboard height
		// changes can be observed.
		imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new IssueKeyboardLayoutListener(this));

		imageList = (HorizontalListView) findViewById(R.id.listview);
		imageAdapter = new MediaAdapter(this);
		imageList.setAdapter(imageAdapter);
		imageList.setOnItemClickListener(this);

	}

	private void submitIssue() {
		sending = true;
		// Checked means the post is sent as "PRIVATE"; otherwise it is "PUBLIC".
		String anonymous = anonymousCheck.isChecked() ? "PRIVATE" : "PUBLIC";

		// Trimming the plain text makes whitespace-only input count as empty.
		String content = ErrorCodeUtil.toPlainText(contentEdit.getText()).trim();

		if (StringUtils.isEmpty(content)) {
			// Empty text is rejected unless the adapter holds more than one item; with more than
			// one, a fixed text is used instead.
			if (imageAdapter.getCount() <= 1) {
				Toaster.showLongToast("内容字数不能低于5个字，多于2000字");
				sending = false;
				return;
			} else {
				content = "晚安";
			}

		}

		// Lengths count characters after trimming: 4 is rejected here, 5 through 5000 pass, and
		// 5001 is rejected below.
		if (content.length() < 5) {
			Toaster.showLongToast("太简短了，需要超过5个字");
			sending = false;
			return;
		}

		if (content.length() > 5000) {
			Toaster.showLongToast("内容太长了，已经多于5000字");
			sending = false;
			return;
		}

		showLoading("正在传送");

		// The summary is the first 15 characters, e.g. a 40-character post gives characters 0 to
		// 14, and a 10-character post is used whole.
		String summary = content.length() > 15 ? content.substring(0, 15)
				: content;
		// onClick calls checkLogin before submitIssue, so a session user is expected here.
		UserInfo user = UserSession.getInstance(this).getUser();
		IssueRequest request = new IssueRequest();
		request.publishPost(helpUnion.getId(), user.getId(),
				user.getNickname(), user.getAvatar(), summary, content,
				anonymous, imageAdapter.getMediaList(), new IssueSendCallback(this));

	}

	/**
	 * Reads "sendTime", defaulting to 0, and rejects when less than 30000 ms have passed, e.g. 20
	 * s after the last send gives 20000 < 30000 and false. With no stored time the gap is huge and
	 * the check passes.
	 */
	private boolean checkSendInterval() {
		long now = System.currentTimeMillis();
		long sendTime = SharedPrefs.getLongOrDefault("sendTime",
				0L);
		if (now - sendTime < 30 * 1000) {
			Toaster.showLongToast("发布间隔时间必须大于30秒");
			return false;
		}
		return true;
	}

	public void showImagePanel() {
		panelShown = true;
		// The keyboard is hidden first, and the views change 50 ms later, so the panel takes the
		// space the keyboard frees.
		hideKeyboardFromFocus();
		imageContainer.postDelayed(new IssueShowViewsTask(this), 50);
	}

	public void hideImagePanel() {
		panelShown = false;
		imageContainer.postDelayed(new IssueHideViewsTask(this), 50);
	}

	public void hideKeyboardFromFocus() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the focused view's window token; with no focused view nothing happens.
		if (imm.isActive() && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 2000) {

		} else if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				// Request 1000 is the image picker; its "list" extra holds file paths, and each
				// path is added as a MediaModel before the panel is shown.
				List<String> listPath = data
						.getStringArrayListExtra("list");

				for (int i = 0; i < listPath.size(); i++) {
					imageAdapter.addMedia(new MediaModel(listPath.get(i),
							true));
				}

				showImagePanel();

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_submit:
			if (sending) {
				break;
			} else if (checkLogin() && checkSendInterval()) {
				submitIssue();
			} else {
				sending = false;
			}
			break;
		case R.id.button_image_add:
			// The image button toggles: a visible panel is hidden, an empty adapter opens the
			// picker, otherwise the panel is shown.
			if (panelLayout.getVisibility() == View.VISIBLE) {
				hideImagePanel();
			} else if (imageAdapter.getCount() == 0) {
				Intent intent = new Intent(this, BucketImageActivity.class);
				startActivityForResult(intent, 1000);
			} else {
				showImagePanel();
			}
			break;
		case R.id.content:
			// Tapping the text field closes the image panel so the keyboard can take its place.
			hideImagePanel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue);

		helpUnion = (HelpUnion) getIntent().getSerializableExtra("helpUnion");

		if (helpUnion == null) {
			finish();
		}

		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CacheConfig.minCount is static and outlives this screen, so it is reset here.
		CacheConfig.minCount = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past CacheConfig.maxCount only show a toast; otherwise only the last
		// position opens the picker.
		if (position >= CacheConfig.maxCount) {
			Toaster.showToast("最多上传10张图片");
		} else if (position == imageAdapter.getCount() - 1) {
			Intent intent = new Intent(this, BucketImageActivity.class);
			startActivityForResult(intent, 1000);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && panelShown) {
			hideImagePanel();
			// Back with the panel open only closes the panel and is not passed on to the
			// superclass.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
