/*
 * Drives a registration questionnaire. It takes the current local user and the question list
 * stored on that user, and maps each question id to a profile field through the
 * UserRegisterManager singleton. The view walks the questions by index, asking for the title, the
 * answer options and how many there are. It calls saveLoaclData once per answer and saveData at
 * the end. saveData sends the whole edited user to the controller and then hands control to the
 * start process through after(). skip takes the same route but passes -1 where after() passes the
 * sex.
 */
package com.app.reganswerwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.RegisterQuestionB;
import com.app.reganswerwidget.UserRegisterManager.UserDataType;
import com.app.ui.IView;

import java.util.List;

public class RegAnswerPresenter extends Presenter {

	private IRegAnswerView iview;
	private IUserController iUserController;
	/**
	 * Copy of the local user fetched once at construction. Answers are written into it, and it is
	 * stored back as the current user only when the update succeeds.
	 */
	private UserDetailP currUser;
	
	/**
	 * May be null, as getQuestionsLength allows. The other index-based methods call get without a
	 * check, so callers must stay within 0 to getQuestionsLength()-1.
	 */
	private List<RegisterQuestionB> questions;
	private UserRegisterManager registerManager;

	public RegAnswerPresenter(IRegAnswerView iview) {
		this.iview = iview;
		iUserController = ControllerFactory.getUserController();
		currUser = iUserController.getCurrentLocalUser();
		questions = currUser.getQuestions();
		registerManager=UserRegisterManager.Instance();
	}

	@Override
	public IView getIView() {
		return this.iview;
	}

	@Override
	public void onCreate(Context contex) {

	}

	/**
	 * Only sex code 1 counts as a boy; any other code gives false.
	 */
	public boolean whetherBoy() {
		return currUser.getSex() == 1;
	}

	@Override
	public void onDestroy() {

	}

	public void saveLoaclData(int index, String content) {
		// The question's type decides which setter receives the raw answer text. Male and female
		// variants share one field: HEIGHT_MAN and HEIGHT_WOMAN both go to setHeight. A null type,
		// or one with no branch here, leaves the user unchanged.
		UserDataType types =registerManager.getTypes(questions.get(index).getId());
		if (types == UserDataType.INCOME) {
			currUser.setIncome(content);
		} else if (types == UserDataType.INTEREST) {
			currUser.setInterests(content);
		} else if (types == UserDataType.PERSONALITY) {
			currUser.setPersonalities(content);
		} else if (types == UserDataType.OCCUPATION) {
			currUser.setOccupation(content);
		} else if (types == UserDataType.EDUCATION) {
			currUser.setEducation(content);
		} else if (types == UserDataType.BLOOD_TYPE) {
			currUser.setBlood_type(content);
		} else if (types == UserDataType.HOUSE) {
			currUser.setHouse(content);
		} else if (types == UserDataType.CAR) {
			currUser.setCar(content);
		} else if (types == UserDataType.MARRIAGE) {
			currUser.setMarriage(content);
		} else if (types == UserDataType.WILL_CHILD) {
			currUser.setWill_child(content);
		} else if (types == UserDataType.WILL_PREMARITAL_SEX) {
			currUser.setWill_premarital_sex(content);
		} else if (types == UserDataType.CHARM_POSITION) {
			currUser.setCharm_position(content);
		} else if (types == UserDataType.WILL_PARENT) {
			currUser.setWill_parent(content);
		} else if (types == UserDataType.WILL_LONG_DISTANCE) {
			currUser.setWill_long_distance(content);
		} else if (types == UserDataType.HEIGHT_MAN) {
			currUser.setHeight(content);
		} else if (types == UserDataType.HEIGHT_WOMAN) {

			currUser.setHeight(content);
		} else if (types == UserDataType.WEIGHT_MAN) {
			currUser.setWeight(content);
		} else if (types == UserDataType.WEIGHT_WOMAN) {
			currUser.setWeight(content);
		} else if (types == UserDataType.MALE_LOVE_TYPE) {
			currUser.setLove_type(content);
		} else if (types == UserDataType.FEMAILE_LOVE_TYPE) {
			currUser.setLove_type(content);
		} else if (types == UserDataType.CONSTELLATION) {
			currUser.setConstellation(content);
		} else if (types == UserDataType.NICKNAME) {

			currUser.setNickname(content);
		} else if (types == UserDataType.PERSONALITY_MAN) {
			currUser.setPersonalities(content);
		} else if (types == UserDataType.PERSONALITY_WOMAN) {
			currUser.setPersonalities(content);
		}
	}

	public String getQuestionTitle(int index) {

		return questions.get(index).getQuestion();

	}

	public int getQuestionsLength() {
		return (questions == null) ? 0 : questions.size();
	}

	public String[] getAnswerArray(int index,Context mContext) {

		// Options come from the manager by question id, not from the question bean.
		return registerManager.getAnswers(questions.get(index).getId(),
				mContext);

	}

	/**
	 * 得到答案的总长度，用来判断显示的时候，用gridview 还是 listview
	 * 
	 * @param index
	 * @return
	 */
	public int getLength(int index, Context mContext) {

		// Repeats the getAnswerArray lookup only to count the options. The widget shows a grid
		// when the count is 9 or more.
		return registerManager.getAnswers(questions.get(index).getId(),
				mContext).length;
	}

	/**
	 * 保存数据
	 */
	public void saveData() {
		// The callback checks the response with checkCallbackData first. On ErrorNone the edited
		// user becomes the current local user; any other error code passes its reason to the view.
		iUserController.updateDetails(currUser,
				new RequestDataCallback<UserDetailP>() {

					@Override
					public void dataCallback(UserDetailP obj) {
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone
									.getValue()) {
								iUserController.setCurrentLocalUser(currUser);

							}else{
								iview.requestDataFail(obj.getError_reason());
							}
						}
					}
				});
		// Runs right after the update request is issued, without waiting for its callback.
		after();
	}

	public void after() {

		// Without a start process the view simply finishes; otherwise the process picks the next
		// step from the current local user's sex.
		StartProcess process = getAppController().getStartProcess();
		if (null == process) {
			iview.finish();
		} else {
			process.afterAnswer(iUserController.getCurrentLocalUser().getSex());
		}
	}
	public void skip(){
		StartProcess process = getAppController().getStartProcess();
		if (null == process) {
			iview.finish();
		} else {
			// -1 is passed in place of a sex code.
			process.afterAnswer(-1);
		}
	}

	public boolean isHeight(int index) {
		UserDataType types =registerManager.getTypes(questions.get(index).getId());
		// True for either height type, so the view can offer a height-specific input for that
		// question.
		return types == UserDataType.HEIGHT_MAN
				||
		types == UserDataType.HEIGHT_WOMAN;
	}
}
