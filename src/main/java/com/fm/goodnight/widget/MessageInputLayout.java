/*
 * A chat input bar that inflates message_input_layout into itself, then wires its text field,
 * buttons and horizontal image list. It also swaps a bottom panel in place of the soft keyboard.
 * The constructors inflate, and onFinishInflate runs initViews, which looks up the children; the
 * fields set there are null until then. showPanel and hidePanel change panelOpen at once, and the
 * visible change follows 50 ms later through runnables that receive this layout.
 */
package com.fm.goodnight.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fm.goodnight.R;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.ui.adapter.MediaAdapter;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.SharedPrefs;

public class MessageInputLayout
  extends RelativeLayout
{
    /**
     * Kept from the constructor and passed to hideKeyboard and to MediaAdapter. Because
     * hideKeyboard casts it to Activity, this layout must be created with an Activity context.
     */
    private Context context;
    private ImageButton sendButton;
    private ImageButton attachButton;
    /**
     * 消息输入框
     */
    EditText messageEditText;
    /**
     * 图片按钮
     */
    ImageButton pictureButton;
    RelativeLayout panelLayout;
    LinearLayout toolbarLayout;
    /**
     * 操作回调
     */
    MessageInputCallback operationListener;

    /**
     * 应用图片数据适配器
     */
    MediaAdapter imageAdapter;
    /**
     * 应用图片滚动列表
     */
    private HorizontalListView imageList;

    /**
     * 是否展开了显示应用图片区域可面板
     */
    public boolean panelOpen = false;
    /**
     * Starts false and is not assigned anywhere in this class, so its value comes only from
     * outside code.
     */
    public boolean keyboardShowing = false;

    /**
     * Hides the keyboard only when the input method manager is active and the activity has a
     * focused view, because the window token comes from that view. With nothing focused, the call
     * does nothing.
     */
    public static void hideKeyboard(Context context)
    {
        Activity activity = (Activity) context;
        if (activity != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if ((inputMethodManager.isActive()) && (activity.getCurrentFocus() != null)) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Requires the activity to have a focused view, because that view's window token is read
     * without a check.
     */
    public static void showKeyboard(Context context)
    {
        Activity activity = (Activity) context;
        if (activity != null)
        {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            // This toggles rather than forces, so a keyboard that is already up gets hidden.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Called from onFinishInflate, so every findViewById here resolves against the inflated
     * children. It also gives the text field focus.
     */
    private void initViews()
    {
        this.messageEditText = ((EditText) this.findViewById(R.id.message_input_et));
        this.messageEditText.setFocusable(true);
        this.messageEditText.setFocusableInTouchMode(true);
        this.messageEditText.requestFocus();
        this.sendButton = ((ImageButton) this.findViewById(R.id.tool_emoji_btn));
        this.panelLayout = ((RelativeLayout) this.findViewById(R.id.pannelContainer));
        this.pictureButton = ((ImageButton) this.findViewById(R.id.message_send_btn));
        this.attachButton = ((ImageButton) this.findViewById(R.id.message_attach_btn));
        this.toolbarLayout = ((LinearLayout) this.findViewById(R.id.toolbar_layout));
        int saveHeight = 0;
        // A stored keyboard_height above 0 is used. If none is stored, or it is 0 or below, 298 dp
        // converted to pixels is used instead.
        if(SharedPrefs.getInt("keyboard_height") > 0){
        	saveHeight = SharedPrefs.getInt("keyboard_height");
        }else
        	saveHeight = DeviceUtil.dpToPx(298.0F);
        // 面板高度使用保存的软键盘高度
        this.panelLayout.getLayoutParams().height = saveHeight;

        this.sendButton.setOnClickListener(new MessageSendClickListener(this));
        this.pictureButton.setOnClickListener(new MessageToggleClickListener(this));
        this.attachButton.setOnClickListener(new MessageMentionClickListener(this));
        this.messageEditText.setOnClickListener(new MessageHidePanelClickListener(this));
        LinearLayout layout = (LinearLayout) findViewById(R.id.message_input_layout);
        
        // A global layout listener runs after each layout pass of the view tree, including passes
        // caused by window resizes.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(this));
        
        this.imageList = ((HorizontalListView) findViewById(R.id.image_list));
        // The adapter starts empty. addImage appends to it, reset clears it and getImageCount
        // reads its size.
        this.imageAdapter = new MediaAdapter(this.context);
        this.imageList.setAdapter(this.imageAdapter);
        this.imageList.setOnItemClickListener(new PicItemClickListener(this));
    }

    /**
     * 显示应用图片区域
     */
    public void showPanel()
    {
        // panelOpen changes immediately, but the panel changes only when ShowPanelRunnable runs 50
        // ms after the keyboard hide request. Reading the flag in between gives the target state,
        // not the visible one.
        this.panelOpen = true;
        hideKeyboard(this.context);
        this.postDelayed(new ShowPanelRunnable(this), 50L);
    }

    public void addImage(MediaModel image)
    {
        this.imageAdapter.addMedia(image);
    }

    public void setPictureButtonVisible(boolean b)
    {
        // INVISIBLE keeps the button's space, so the input row does not shift when the picture
        // button appears or disappears.
        this.pictureButton.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    /**
     * 隐藏应用图片区域
     */
    public void hidePanel()
    {
        this.panelOpen = false;
        // Unlike showPanel, this does not touch the keyboard. It clears the flag and schedules
        // HidePanelRunnable to run 50 ms later.
        this.postDelayed(new HidePanelRunnable(this), 50L);
        
    }

    /**
     * 重置
     */
    public void reset()
    {
        // Images are cleared before the panel closes, so getImageCount returns 0 right after
        // reset, even though the panel closes later.
        this.imageAdapter.clearModels();
        hidePanel();
    }

    public int getImageCount()
    {
        return this.imageAdapter.getCount();
    }

    public EditText getMessageET()
    {
        return this.messageEditText;
    }

    /**
     * 获取操作回调
     */
    public MessageInputCallback getOnOperationListener()
    {
        return this.operationListener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // initViews runs from here, so the view lookups and listener wiring happen when this
        // layout is inflated from XML.
        initViews();
    }

    public void setHint(String string)
    {
        this.messageEditText.setHint(string);
    }

    /**
     * 设置操作回调
     *
     * @param operationListener 操作回调
     */
    public void setOnOperationListener(MessageInputCallback operationListener)
    {
        this.operationListener = operationListener;
    }

    /**
     * Each constructor stores the context and inflates message_input_layout with this layout as
     * the parent, so the inflated views become children of this layout.
     */
    public MessageInputLayout(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.message_input_layout, this);
    }

    public MessageInputLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.message_input_layout, this);
    }

    public MessageInputLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.message_input_layout, this);
    }


}
