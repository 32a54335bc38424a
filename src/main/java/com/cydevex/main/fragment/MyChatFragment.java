package com.cydevex.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.cydevex.common.http.HttpCallback;
import com.cydevex.common.interfaces.ImageResultCallback;
import com.cydevex.common.previewlibrary.GPreviewActivity;
import com.cydevex.common.previewlibrary.GPreviewBuilder;
import com.cydevex.common.previewlibrary.ZoomMediaLoader;
import com.cydevex.common.utils.LiveDataBus;
import com.cydevex.common.utils.ProcessImageUtil;
import com.cydevex.main.R;
import com.cydevex.main.activity.DrugActivity;
import com.cydevex.main.http.MainHttpUtil;
import com.cydevex.main.utils.PreviewImageLoader;
import com.cydevex.main.utils.UserViewInfo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.EaseHelper;
import com.hyphenate.easeim.common.model.EmojiconExampleGroupData;
import com.hyphenate.easeim.common.utils.ToastUtils;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeim.section.cache.UserCacheManager;
import com.hyphenate.easeim.section.chat.activity.ChatVideoCallActivity;
import com.hyphenate.easeim.section.chat.activity.ChatVoiceCallActivity;
import com.hyphenate.easeim.section.chat.activity.ForwardMessageActivity;
import com.hyphenate.easeim.section.chat.activity.ImageGridActivity;
import com.hyphenate.easeim.section.chat.activity.PickAtUserActivity;
import com.hyphenate.easeim.section.conference.ConferenceActivity;
import com.hyphenate.easeim.section.dialog.DemoDialogFragment;
import com.hyphenate.easeim.section.dialog.DemoListDialogFragment;
import com.hyphenate.easeim.section.dialog.FullEditDialogFragment;
import com.hyphenate.easeim.section.dialog.SimpleDialogFragment;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.model.ImgInfo;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChatFragment extends EaseChatFragment implements OnRecallMessageResultListener {

	protected static final int REQUEST_CODE_SELECT_DRUG = 13;

	private static final String TAG = MyChatFragment.class.getSimpleName();

	private OnFragmentInfoListener infoListener;
    //消息撤回后，用于显示撤回动画
    private Dialog dialog;
	private ProcessImageUtil mImageUtil;
    protected ClipboardManager clipboard;
	private static final String[] calls = { "视频通话", "语音通话" };

	List<UserViewInfo> stringList = new ArrayList<>();

	@Override
    public void initView() {
		super.initView();

		//预览图片
		ZoomMediaLoader.getInstance().init(new PreviewImageLoader());

		clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
		EaseChatMessageListLayout messageListLayout = chatLayout.getChatMessageListLayout();
		messageListLayout.setTimeTextSize((int) EaseCommonUtils.sp2px(mContext, 14));
		messageListLayout.setTimeTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
		mImageUtil = new ProcessImageUtil((FragmentActivity) mContext);

		mImageUtil.setImageResultCallback(new ImageResultCallback() {
			@Override
			public void onSuccess(File uri) {
				if(uri != null){
					if(uri!=null&&uri.exists()){
						chatLayout.sendImageMessage(Uri.parse(uri.getAbsolutePath()));
					}


				}
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void beforeCamera() {

			}
		});
		//更新本地用户缓存
		UserCacheManager.updateUserCache(conversationId);
	}
	private void resetChatExtendMenu(){
		IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
		chatExtendMenu.clear();
		chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.mipmap.ease_chat_takepic, R.id.extend_item_take_picture);
		chatExtendMenu.registerMenuItem(R.string.attach_picture, R.mipmap.ease_chat_image, R.id.extend_item_picture);
		if(chatType==1){//单聊才有处方单
			chatExtendMenu.registerMenuItem(R.string.attach_drug, R.mipmap.ease_chat_drug, R.id.extend_item_drug);
		}
		//注册表情菜单
		chatLayout.getChatInputMenu().getEmojiconMenu().addEmojiconGroup(EmojiconExampleGroupData.getData());

	}
    @Override
    public void initListener() {
        super.initListener();
        chatLayout.setOnRecallMessageResultListener(this);
    }
	private void saveMasLog(String message){
		MainHttpUtil.saveMsgLog(message, new HttpCallback(){

			@Override
			public void onSuccess(int code, String message, String data) {
			}


		});

	}
	private void saveReceiveLog(String message){
		MainHttpUtil.saveReceiveLog(message, new HttpCallback(){

			@Override
			public void onSuccess(int code, String message, String data) {
			}


		});

	}
	@Override
    public void initData() {
		super.initData();
		resetChatExtendMenu();
		if(conversationId.contains("_2")){
			saveReceiveLog(conversationId);
		}
		//设置草稿
		chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());
		chatLayout.turnOnTypingMonitor(EaseHelper.getInstance().getModel().isShowMsgTyping());
		//初始化图片
		getAllImgMessage();
		//监测消息变化，刷新
		LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
		//消息发送成功后需要做的一些业务
		 LiveDataBus.get().with("message_send_success").observe(getViewLifecycleOwner(), o -> {
			 if (o == null) {
				 return;
			 }
			 Log.e("locMsg","message_send_success");
			if(conversationId.contains("_2")){
				saveMasLog(conversationId);
			}
		 });
		//接受消息业务
		LiveDataBus.get().with("message_receive_success").observe(getViewLifecycleOwner(), o -> {
          	if (o == null) {
               	 return;
            }
			Log.e("locMsg","message_receive_success");
			if(conversationId.contains("_2")){
				saveReceiveLog(conversationId);
			}
		});
		LiveDataBus.get().with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), aBoolean -> {
			if(aBoolean == null) {
				return;
			}
			if (aBoolean) {
				// refresh to latest 刷新消息列表
				chatLayout.getChatMessageListLayout().refreshToLatest();
			}
		});
		LiveDataBus.get().with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), (event) -> {
			if (event == null) {
				return;
			}
			if(event.isMessageChange()) {
				chatLayout.getChatMessageListLayout().refreshMessages();
			}
		});
		LiveDataBus.get().with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), (event) -> {
			if (event == null) {
				return;
			}
			if(event.isMessageChange()) {
				chatLayout.getChatMessageListLayout().refreshMessages();
			}
		});
		//图片点击查看大图
		LiveDataBus.get().with("conversation_img", ImgInfo.class).observe(getViewLifecycleOwner(), (event) -> {
			if (event == null) {
				return;
			}
			int current=0;
			for(int i=0;i<stringList.size();i++){
				if(event.getMsgId().equals(stringList.get(i).getmMsgId())){
					current = i;
				}
			}

            preView(stringList,current);
		});

		LiveDataBus.get().with("message_ref", String.class).observe(getViewLifecycleOwner(), (event) -> {
			getAllImgMessage();
		});
	}


	//预览图片
	private void preView(List<UserViewInfo> infos,int current){
		GPreviewBuilder.from(mContext)
				.to(GPreviewActivity.class)
				.setData(infos)
				.setUserFragment(UserPreViewFragment.class)
				.setCurrentIndex(current)
				.setSingleFling(true)
				.setDrag(true)
				.setType(GPreviewBuilder.IndicatorType.Number)
				.setSingleShowType(false)
				.start();
	}
	//获取所有图片信息
	/**
	 * 加载所有图片
	 */
	private void getAllImgMessage() {
		// 这里填入容器id或会话id，即某个会话所对应的id
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
		// 获取此会话的所有消息
		List<EMMessage> messages = (List<EMMessage>)conversation.loadMoreMsgFromDB(null, 1000);
		stringList.clear();
		Log.e("会话图片数据刷新 ", messages.size()+"");
		if (messages == null || messages.size() <= 0) {
			return;
		}
		for (int i=0; i<messages.size(); i++){
			if (messages.get(i).getType() == EMMessage.Type.IMAGE){
				EMImageMessageBody body = (EMImageMessageBody) messages.get(i).getBody();
				stringList.add(new UserViewInfo(messages.get(i).getMsgId(),""+body.thumbnailLocalUri(), ""+body.getLocalUri(),body.getRemoteUrl()));
				Log.e("会话图片数据刷新 ", "本地缩略图"+body.thumbnailLocalUri()+ "本地原图"+body.getLocalUri());
			}
        }
    }

	private void showDeliveryDialog(){
		new FullEditDialogFragment.Builder((BaseActivity) mContext)
				.setTitle(R.string.em_chat_group_read_ack)
				.setOnConfirmClickListener(R.string.em_chat_group_read_ack_send, new FullEditDialogFragment.OnSaveClickListener() {
					@Override
					public void onSaveClick(View v, String content) {
						chatLayout.sendTextMessage(content, true);
					}
				})
				.setConfirmColor(R.color.em_color_brand)
				.setHint(R.string.em_chat_group_read_ack_hint)
				.show();
	}
	private void showSelectDialog(){
		new DemoListDialogFragment.Builder((BaseActivity)mContext)
				.setData(calls)
				.setCancelColorRes(R.color.black)
				.setWindowAnimations(R.style.animate_dialog)
				.setOnItemClickListener(new DemoListDialogFragment.OnDialogItemClickListener() {
					@Override
					public void OnItemClick(View v, int position) {
						switch (position){
							case 0:
								startVideoCall();
								break;
							case 1:
								startVoiceCall();
								break;
							default:
								break;
						}
					}
				}).show();
	}
	/*********************************************以下实现业务需求*************************************************************/

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		//@
		if(!chatLayout.getChatMessageListLayout().isGroupChat()){
			return;
		}
        //监听@功能
		if(i2 == 1){
			String content = String.valueOf(charSequence.charAt(i));
			if("@".equals(content)){
				PickAtUserActivity.actionStartForResult(this, conversationId, REQUEST_CODE_SELECT_AT_USER);
			}
		}

	}

	@Override
	protected void selectVideoFromLocal() {
		super.selectVideoFromLocal();
		startActivityForResult(new Intent(getActivity(), ImageGridActivity.class),11);
	}

	@Override
	public void onChatExtendMenuItemClick(View view, int itemId) {
		if(itemId == R.id.extend_item_video_call){//单击视频通话按钮
			showSelectDialog();
        }else if(itemId == R.id.extend_item_conference_call){//多人会议
			ConferenceActivity.startConferenceCall(getActivity(), conversationId);
		}else if(itemId == R.id.extend_item_delivery){
			//透传消息
			showDeliveryDialog();
		}else if(itemId == R.id.extend_item_take_picture){
			mImageUtil.getImageByCamera();
        }else if(itemId == R.id.extend_item_picture){
			mImageUtil.getImageByAlumb(false);
        }else if(itemId == R.id.extend_item_video){
			selectVideoFromLocal();
        }else if(itemId == R.id.extend_item_drug){
			Intent intent=new Intent(mContext, DrugActivity.class);
			startActivityForResult(intent,REQUEST_CODE_SELECT_DRUG);
		}
	}
    @Override
    public void onChatError(int code, String errorMsg) {
        if(infoListener != null){
            infoListener.onChatError(code, errorMsg);
        }
    }

    @Override
    public void onOtherTyping(String action) {
        if(infoListener != null){
            infoListener.onOtherTyping(action);
        }
    }

    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode){
			case REQUEST_CODE_SELECT_AT_USER:
				if(data != null){
					String username = data.getStringExtra("username");
					chatLayout.inputAtUsername(username, false);
				}
				break;
			case 11:
				if (data != null) {
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");
					String uriString = data.getStringExtra("uri");
					EMLog.d(TAG, "path = "+ videoPath + " uriString = " + uriString);
					if(!TextUtils.isEmpty(videoPath)){
						chatLayout.sendVideoMessage(Uri.parse(videoPath), duration);
					}else{
						Uri uri = UriUtils.getLocalUriFromString(uriString);
						chatLayout.sendVideoMessage(uri, duration);
					}
				}
				break;
			//选择处方单

			case REQUEST_CODE_SELECT_DRUG:
				if (data != null) {
					String drug_price = data.getStringExtra("drug_price");
					String drug_name = data.getStringExtra("drug_name");
					String drug_img = data.getStringExtra("drug_img");
					String drug_id = data.getStringExtra("drug_id");
					EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
					emMessage.setAttribute("drug",true);
					EMCustomMessageBody emCustomMessageBody = new EMCustomMessageBody("drug");
					Map<String, String> params = new HashMap<>();
					params.put("drug_name",drug_name);
					params.put("drug_img",drug_img);
					params.put("drug_price",drug_price);
					params.put("drug_id",drug_id);
					emCustomMessageBody.setParams(params);
					emMessage.addBody(emCustomMessageBody);
					emMessage.setTo(conversationId);
					chatLayout.sendMessage(emMessage);
				}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		//Activity结束时保存草稿
		if(mContext !=null &&mContext.isFinishing()){
			if(chatLayout.getChatInputMenu() != null){
				saveUnSendMsg(chatLayout.getInputContent());
				//返回更新会话列表
				LiveDataBus.get().with("message_not_send").postValue(true);
			}
		}
	}

	protected void startVideoCall(){
		if (!EMClient.getInstance().isConnected()){
			showMsgToast(getResources().getString(com.hyphenate.easeui.R.string.not_connect_to_server));
        }else{
			//连接环信服务器，进行通话
			startChatVideoCall();
		}
	}
	private void showMsgToast(final String msg){
		ToastUtils.showToast(msg);
	}

    protected void startVoiceCall() {
        if (!EMClient.getInstance().isConnected()){
            showMsgToast(getResources().getString(com.hyphenate.easeui.R.string.not_connect_to_server));
        } else {
            startChatVoiceCall();
        }
    }
	protected void startChatVideoCall(){
		//go to vidoe call activity
		ChatVideoCallActivity.actionStart(mContext, conversationId);
	}
	protected void startChatVoiceCall() {
        //go to voice call activity
        ChatVoiceCallActivity.actionStart(mContext, conversationId);
    }
	/**
	 * 保存未发送文字
	 */
	private void saveUnSendMsg(String content){
		EaseHelper.getInstance().getModel().saveUnSendMsg(conversationId, content);
	}

	/**
	 * 获取未发送消息
	 */
	private String getUnSendMsg(){
		return EaseHelper.getInstance().getModel().getUnSendMsg(conversationId);
	}


	@Override
	public void onPreMenu(EasePopupWindowHelper helper, EMMessage message) {
		if(System.currentTimeMillis() - message.getMsgTime() > 2*60*1000){
			helper.findItemVisible(R.id.action_chat_recall, false);
		}
		EMMessage.Type messageType = message.getType();
		helper.findItemVisible(R.id.action_chat_forward, false);
		switch (messageType){
			case TXT:
				if(message.getBooleanAttribute("is_video_call", false)
						|| message.getBooleanAttribute("is_voice_call", false)){
					break;
				}
				helper.findItemVisible(R.id.action_chat_forward, true);
				break;
			case IMAGE:
				helper.findItemVisible(R.id.action_chat_forward, true);
				break;
			case VIDEO:
				break;
			default:
				break;
		}
		if(chatType == 3){
			helper.findItemVisible(R.id.action_chat_forward, true);
		}

	}

	@Override
	public boolean onBubbleClick(EMMessage message) {
		return false;
	}

	@Override
	public boolean onBubbleLongClick(View view, EMMessage message) {
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
		int itemId = item.getItemId();
		//消息转发
		if(itemId == R.id.action_chat_forward){
			ForwardMessageActivity.actionStart(mContext, message.getMsgId());
			return true;
		}
		else if(itemId == R.id.action_chat_delete){//消息删除
			showDeleteDialog(message);
			return true;
		}
		else if(itemId == R.id.action_chat_recall){//消息撤回
			showProgressBar();
			chatLayout.recallMessage(message);
			return true;
		}
		return false;
	}
	//撤回消息时加载动画
	private void showProgressBar(){
		View view = View.inflate(mContext, R.layout.demo_layout_progress_recall, null);
		dialog = new Dialog(mContext, R.style.dialog_recall);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(view, layoutParams);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	private void showDeleteDialog(EMMessage message){
		new SimpleDialogFragment.Builder((BaseActivity)mContext)
				.setTitle(getString(R.string.em_chat_delete_title))
				.setConfirmColor(R.color.red)
				.setOnConfirmClickListener(getString(R.string.delete), new DemoDialogFragment.OnConfirmClickListener() {
					@Override
					public void onConfirmClick(View view) {
						chatLayout.deleteMessage(message);
					}
				})
				.showCancelButton(true)
				.show();
	}

    public interface OnFragmentInfoListener{
        void onChatError(int code, String errorMsg);
        void onOtherTyping(String action);
    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener listener){
        this.infoListener = listener;
    }
    //消息撤回成功
    @Override
    public void recallSuccess(EMMessage message) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
    //消息撤回失败
    @Override
    public void recallFail(int code, String error) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
