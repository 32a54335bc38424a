/*
 * Runs a doctor-app chat screen on top of the EaseUI chat fragment. It adds custom message rows, a
 * prescription attachment, a preview of every image in the conversation, saved drafts and
 * server-side message logging. Adapter delegates are registered before the message list is
 * created, so "drug", "invite" and "smallProgram" custom events get their own rows. initView and
 * initData then style the list, build the attachment menu, restore the draft and subscribe to
 * LiveDataBus events. The stringList field is shared state: getAllImgMessage rebuilds it whenever
 * messages are sent or received, and the "conversation_img" handler opens the previewer at the
 * tapped image's index in that list.
 */
package com.belvero.nccndoctor.section.doctor_chat.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvero.nccndoctor.R;
import com.belvero.nccndoctor.common.http.HttpCallback;
import com.belvero.nccndoctor.common.model.ImgInfo;
import com.belvero.nccndoctor.common.previewlibrary.GPreviewActivity;
import com.belvero.nccndoctor.common.previewlibrary.GPreviewBuilder;
import com.belvero.nccndoctor.common.previewlibrary.ZoomMediaLoader;
import com.belvero.nccndoctor.common.utils.DialogUtil;
import com.belvero.nccndoctor.common.utils.SpUtil;
import com.belvero.nccndoctor.section.base.BaseActivity;
import com.belvero.nccndoctor.section.cache.UserCacheManager;
import com.belvero.nccndoctor.section.doctor_chat.activity.ReportActivity;
import com.belvero.nccndoctor.section.doctor_chat.viewholder.CustomEaseImageViewHolder;
import com.belvero.nccndoctor.section.doctor_chat.views.ChatRowDrug;
import com.belvero.nccndoctor.section.doctor_chat.views.ChatRowInvite;
import com.belvero.nccndoctor.section.doctor_chat.views.ChatRowSmallProgram;
import com.belvero.nccndoctor.section.doctor_chat.views.ChatRowText;
import com.belvero.nccndoctor.section.doctor_main.activity.DrugActivity;
import com.belvero.nccndoctor.section.doctor_main.fragment.UserPreViewFragment;
import com.belvero.nccndoctor.section.doctor_main.http.MainHttpUtil;
import com.belvero.nccndoctor.section.doctor_main.presenter.WeChatPresenter;
import com.belvero.nccndoctor.section.doctor_main.utils.PreviewImageLoader;
import com.belvero.nccndoctor.section.doctor_main.utils.UserViewInfo;
import com.belvero.nccndoctor.section.doctor_meeting.activity.SmallProgramActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.delegate.EaseCustomAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseExpressionAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseFileAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseImageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseLocationAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVideoAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseVoiceAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.livedatas.LiveDataBus;
import com.hyphenate.easeui.manager.EaseMessageTypeSetManager;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.EaseChatFragment;
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout;
import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRecallMessageResultListener so initListener can register the fragment itself with
 * the chat layout and hide the loading indicator that onMenuItemClick shows before a recall.
 */
public class MyChatFragment extends EaseChatFragment implements OnRecallMessageResultListener {

	/**
	 * Request code for DrugActivity; onActivityResult matches on it before it turns the returned
	 * extras into a drug message.
	 */
	protected static final int REQUEST_CODE_SELECT_DRUG = 13;
	//处方单菜单、举报菜单
	private static final int ITEM_DRUG = 101;
	/**
	 * ITEM_DRUG is handled in onChatExtendMenuItemClick. ITEM_REPORT is added to the long-press
	 * popup in onPreMenu and handled in onMenuItemClick.
	 */
	private static final int ITEM_REPORT = 102;

	private static final String TAG = MyChatFragment.class.getSimpleName();

	/**
	 * Optional host callback; onChatError forwards to it only when one is set, and does not call
	 * the superclass.
	 */
	private OnFragmentInfoListener infoListener;
    protected ClipboardManager clipboard;
	//来源：type_patients 患者、type_outpatient 问诊、type_doctor 医生
	private String fromType;

	/**
	 * Image entries of this conversation, one per image message, in load order. A message's
	 * position here is the index handed to the previewer, so the list and the preview stay aligned
	 * only while getAllImgMessage is their sole builder.
	 */
	List<UserViewInfo> stringList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//消息列表创建前注册自定义消息视图
		registerChatRows();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initArguments() {
		super.initArguments();
		// fromType stays null when the fragment has no arguments. resetChatExtendMenu treats null
		// like any source other than "type_doctor", so the prescription item still appears.
		fromType = getArguments() == null ? null : getArguments().getString("from_type");
	}

	@Override
    public void initView() {
		super.initView();

		//预览图片
		ZoomMediaLoader.getInstance().init(new PreviewImageLoader());

		clipboard = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
		EaseChatMessageListLayout messageListLayout = chatLayout.getChatMessageListLayout();
		// 14sp is converted to pixels for the current display before it is passed as an int size.
		messageListLayout.setTimeTextSize((int) EaseCommonUtils.sp2px(mContext, 14));
		messageListLayout.setTimeTextColor(ContextCompat.getColor(mContext, R.color.textColorBlack));
		//是否显示输入栏
		if (getArguments() != null && !getArguments().getBoolean("isShowInput", true)) {
			chatLayout.getChatInputMenu().setVisibility(View.GONE);
		}
		//更新本地用户缓存
		UserCacheManager.updateUserCache(conversationId);
	}
	/**
	 * Replaces EaseUI's default extend menu with camera and gallery, plus the prescription item
	 * when it applies. Each registered id must match a branch in onChatExtendMenuItemClick. It is
	 * called from initData after super.initData.
	 */
	private void resetChatExtendMenu(){
		IChatExtendMenu chatExtendMenu = chatLayout.getChatInputMenu().getChatExtendMenu();
		chatExtendMenu.clear();
		chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture);
		chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture);
		// Needs both chatType 1 and a source other than "type_doctor", which includes a null
		// fromType.
		if(chatType==1 && !"type_doctor".equals(fromType)){//与患者单聊才有处方单
			chatExtendMenu.registerMenuItem("处方单", R.mipmap.icon_prescription, ITEM_DRUG);
		}
	}

	/**
	 * 自定义消息视图：药品、邀请、音视频通话、文本、图片；其余类型用EaseUI默认视图
	 */
	private void registerChatRows() {
		// TextAdapterDelegate is the default type, so any message that no other registered
		// delegate claims is drawn with ChatRowText.
		EaseMessageTypeSetManager.getInstance()
				.addMessageType(DrugAdapterDelegate.class)
				.addMessageType(InviteAdapterDelegate.class)
				.addMessageType(SmallProgramAdapterDelegate.class)
				.addMessageType(EaseCustomAdapterDelegate.class)
				.addMessageType(ImageAdapterDelegate.class)
				.addMessageType(EaseExpressionAdapterDelegate.class)
				.addMessageType(EaseFileAdapterDelegate.class)
				.addMessageType(EaseLocationAdapterDelegate.class)
				.addMessageType(EaseVideoAdapterDelegate.class)
				.addMessageType(EaseVoiceAdapterDelegate.class)
				.setDefaultMessageType(TextAdapterDelegate.class);
	}

    @Override
    public void initListener() {
        super.initListener();
        chatLayout.setOnRecallMessageResultListener(this);
    }
	/**
	 * Sends a server log of a sent message. The type is the enum name in lower case, for example
	 * "image". The content is the text for text messages and the type string otherwise, so an
	 * image is logged with "image" as both. The group call takes content before type, while the
	 * other takes type before content. The callback ignores the result.
	 */
	private void saveMasLog(EMMessage message){
		String type = message.getType().name().toLowerCase();
		String content = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : type;
		HttpCallback callback = new HttpCallback(){

			@Override
			public void onSuccess(int code, String msg, String data) {
			}


		};
		if (chatType == 2) {
			MainHttpUtil.saveGroupMsgLog(conversationId, content, type, callback);
		} else {
			MainHttpUtil.saveMsgLog(conversationId, type, content, callback);
		}

	}
	/**
	 * Sends the conversation id to the receive-log endpoint; the callback ignores the response.
	 */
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
		// Only conversation ids containing "_2" are logged on receipt. This happens once when the
		// screen opens and again on each received-message event.
		if(conversationId.contains("_2")){
			saveReceiveLog(conversationId);
		}
		//设置草稿
		chatLayout.getChatInputMenu().getPrimaryMenu().getEditText().setText(getUnSendMsg());
		//初始化图片
		getAllImgMessage();
		//监测消息变化，刷新
		LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
		//消息发送成功后需要做的一些业务
		 LiveDataBus.get().with("message_send_success").observe(getViewLifecycleOwner(), o -> {
			 // The bus is shared by every chat screen. Payloads that are not EMMessage, or
			 // messages addressed to another conversation, are ignored, so each screen logs only
			 // its own sends.
			 if (!(o instanceof EMMessage) || !conversationId.equals(((EMMessage) o).getTo())) {
				 return;
			 }
			 Log.e("locMsg","message_send_success");
			// Sent messages are logged when the id contains "_2" or when chatType is 2; chatType 2
			// uses the group endpoint in saveMasLog.
			if(conversationId.contains("_2") || chatType == 2){
				saveMasLog((EMMessage) o);
			}
			 // Rebuilds the image list so that a newly sent picture can be found when it is
			 // tapped.
			 getAllImgMessage();
		 });
		//接受消息业务
		LiveDataBus.get().with("message_receive_success").observe(getViewLifecycleOwner(), o -> {
          	// Receive events are not filtered by conversation. Any received message refreshes this
          	// screen's image list and, for "_2" ids, logs receipt for this conversation.
          	if (o == null) {
               	 return;
            }
			Log.e("locMsg","message_receive_success");
			if(conversationId.contains("_2")){
				saveReceiveLog(conversationId);
			}
			getAllImgMessage();
		});
		LiveDataBus.get().with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), aBoolean -> {
			if(aBoolean == null) {
				return;
			}
			// A false value is ignored; only true jumps the list to the latest messages.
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
			// current stays 0 when no id matches, so the preview then opens at the first image. If
			// an id matched twice, the loop would keep the last match. Example: the tapped id at
			// index 3 of 5 entries opens the preview on the fourth image.
			int current=0;
			for(int i=0;i<stringList.size();i++){
				if(event.getMsgId().equals(stringList.get(i).getmMsgId())){
					current = i;
				}
			}

            preView(stringList,current);
		});

		// Any payload, null included, triggers a rebuild of the image list.
		LiveDataBus.get().with("message_ref", String.class).observe(getViewLifecycleOwner(), (event) -> {
			getAllImgMessage();
		});
	}


	//预览图片
	private void preView(List<UserViewInfo> infos,int current){
		// Opens GPreviewActivity over the given entries, starting at current. It allows
		// single-fling and drag-to-dismiss gestures, shows a numeric position indicator and uses
		// UserPreViewFragment for each page.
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
		// The list is cleared before the null checks, so a missing or empty conversation leaves no
		// stale images from an earlier load.
		stringList.clear();
		if (conversation == null) {
			return;
		}
		// 获取此会话的所有消息
		List<EMMessage> messages = (List<EMMessage>)conversation.loadMoreMsgFromDB(null, 1000);
		if (messages == null || messages.size() <= 0) {
			return;
		}
		Log.e("会话图片数据刷新 ", messages.size()+"");
		for (int i=0; i<messages.size(); i++){
			if (messages.get(i).getType() == EMMessage.Type.IMAGE){
				EMImageMessageBody body = (EMImageMessageBody) messages.get(i).getBody();
				// String concatenation turns a null local Uri into the text "null" rather than
				// null. The remote URL is passed through unchanged.
				stringList.add(new UserViewInfo(messages.get(i).getMsgId(),""+body.thumbnailLocalUri(), ""+body.getLocalUri(),body.getRemoteUrl()));
				Log.e("会话图片数据刷新 ", "本地缩略图"+body.thumbnailLocalUri()+ "本地原图"+body.getLocalUri());
			}
        }
    }

	/*********************************************以下实现业务需求*************************************************************/

	@Override
	public void onChatSuccess(EMMessage message) {
		super.onChatSuccess(message);
		// Publishes the sent message on the bus so the message_send_success observer in initData
		// can log it and refresh images.
		LiveDataBus.get().with("message_send_success").postValue(message);
	}

	@Override
	public void onChatExtendMenuItemClick(View view, int itemId) {
		if(itemId == R.id.extend_item_take_picture){
			selectPicFromCamera();
        }else if(itemId == R.id.extend_item_picture){
			// Allows up to 9 images, excludes GIFs and hides the camera tile. Each picked item
			// with a non-empty path is sent as its own image message in picker order, and items
			// with empty paths are skipped.
			ImagePicker.withMulti(new WeChatPresenter())
					.setMaxCount(9)
					.mimeTypes(MimeType.ofImage())
					.filterMimeTypes(MimeType.GIF)
					.showCamera(false)
					.pick(mContext, items -> {
						for (ImageItem item : items) {
							if (!TextUtils.isEmpty(item.getPath())) {
								chatLayout.sendImageMessage(Uri.parse(item.getPath()));
							}
						}
					});
        }else if(itemId == ITEM_DRUG){
			Intent intent=new Intent(mContext, DrugActivity.class);
			// The chosen drug comes back through onActivityResult under REQUEST_CODE_SELECT_DRUG.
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
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results return here. super.onActivityResult has already run, so the
		// base class still sees every result.
		if (resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode){
			//选择处方单

			case REQUEST_CODE_SELECT_DRUG:
				// Builds a custom message whose event is "drug", which DrugAdapterDelegate matches
				// through isCustomEvent to draw it with ChatRowDrug. Missing extras become null
				// values in params. The message is addressed to this conversation.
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

	/**
	 * 保存未发送文字
	 */
	private void saveUnSendMsg(String content){
		// The key is "unsend_" plus the conversation id, shared with getUnSendMsg, so each
		// conversation keeps its own draft.
		SpUtil.getInstance().setStringValue("unsend_" + conversationId, content);
	}

	/**
	 * 获取未发送消息
	 */
	private String getUnSendMsg(){
		return SpUtil.getInstance().getStringValue("unsend_" + conversationId);
	}


	@Override
	public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
		// The recall window is 2 minutes, which is 120000 ms. For example, a message sent 3
		// minutes ago gives 180000 > 120000, so the recall item is hidden.
		if(System.currentTimeMillis() - message.getMsgTime() > 2*60*1000){
			helper.findItemVisible(R.id.action_chat_recall, false);
		}
		//对方的消息可以举报
		helper.addItemMenu(0, ITEM_REPORT, 99, "举报");
		// The report item is always added with order 99 but shown only on received messages, so
		// users cannot report their own messages.
		helper.findItemVisible(ITEM_REPORT, message.direct() == EMMessage.Direct.RECEIVE);
	}

	@Override
	public boolean onBubbleClick(EMMessage message) {
		//音视频通话邀请：进入通话
		if (message.getBody() instanceof EMCustomMessageBody
				&& "smallProgram".equals(((EMCustomMessageBody) message.getBody()).event())) {
			Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
			SmallProgramActivity.actionStart(mContext, params.get("channelName"), params.get("name"));
			return true;
		}
		return false;
	}

	@Override
	public boolean onBubbleLongClick(View view, EMMessage message) {
		// Returning false leaves long-press handling unconsumed by this fragment.
		return false;
	}

	@Override
	public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
		int itemId = item.getItemId();
		if(itemId == ITEM_REPORT){//举报投诉
			ReportActivity.startAction(mContext);
			return true;
		}
		else if(itemId == R.id.action_chat_delete){//消息删除
			showDeleteDialog(message);
			return true;
		}
		else if(itemId == R.id.action_chat_recall){//消息撤回
			((BaseActivity) mContext).showLoading();
			chatLayout.recallMessage(message);
			return true;
		}
		return false;
	}
	private void showDeleteDialog(EMMessage message){
		// Deletion runs only after the user confirms in the dialog.
		DialogUtil.showSimpleDialog(mContext, "确定删除这条消息吗？", (dialog, content) -> chatLayout.deleteMessage(message));
	}

    /**
     * Host-side callback that receives the chat errors passed on by onChatError.
     */
    public interface OnFragmentInfoListener{
        void onChatError(int code, String errorMsg);
    }

    public void setOnFragmentInfoListener(OnFragmentInfoListener listener){
        this.infoListener = listener;
    }
    //消息撤回成功
    @Override
    public void recallSuccess(EMMessage message) {
		((BaseActivity) mContext).dismissLoading();
    }
    //消息撤回失败
    @Override
    public void recallFail(int code, String error) {
		((BaseActivity) mContext).dismissLoading();
    }

	/**
	 * The type check comes first, so the cast to EMCustomMessageBody runs only on custom messages.
	 * The literal is the receiver of equals, so a null body event gives false.
	 */
	private static boolean isCustomEvent(EMMessage message, String event) {
		return message.getType() == EMMessage.Type.CUSTOM
				&& event.equals(((EMCustomMessageBody) message.getBody()).event());
	}

	/** 药品（处方单） */
	public static class DrugAdapterDelegate extends EaseCustomAdapterDelegate {
		@Override
		public boolean isForViewType(EMMessage item, int position) {
			// Claims custom messages whose event is "drug", such as those built in
			// onActivityResult.
			return isCustomEvent(item, "drug");
		}

		@Override
		protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
			return new ChatRowDrug(parent.getContext(), isSender);
		}
	}

	/** 邀请 */
	public static class InviteAdapterDelegate extends EaseCustomAdapterDelegate {
		@Override
		public boolean isForViewType(EMMessage item, int position) {
			// Claims custom messages whose event is "invite" and draws them with ChatRowInvite.
			return isCustomEvent(item, "invite");
		}

		@Override
		protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
			return new ChatRowInvite(parent.getContext(), isSender);
		}
	}

	/** 小程序发来的音视频通话邀请 */
	public static class SmallProgramAdapterDelegate extends EaseCustomAdapterDelegate {
		@Override
		public boolean isForViewType(EMMessage item, int position) {
			// Claims "smallProgram" events; taps on these rows are handled by onBubbleClick.
			return isCustomEvent(item, "smallProgram");
		}

		@Override
		protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
			return new ChatRowSmallProgram(parent.getContext(), isSender);
		}
	}

	/** 图片：点击时在本页预览会话的全部图片 */
	public static class ImageAdapterDelegate extends EaseImageAdapterDelegate {
		@Override
		protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
			return new EaseChatRowImage(parent.getContext(), isSender);
		}

		@Override
		protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener itemClickListener) {
			// Keeps the stock EaseChatRowImage layout but swaps in CustomEaseImageViewHolder to
			// handle clicks on image rows.
			return new CustomEaseImageViewHolder(view, itemClickListener);
		}
	}

	/** 文本 */
	public static class TextAdapterDelegate extends EaseTextAdapterDelegate {
		@Override
		protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
			// As the default type, this delegate draws every message that no other delegate claims
			// with ChatRowText.
			return new ChatRowText(parent.getContext(), isSender);
		}
	}
}
