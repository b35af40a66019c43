package com.app.reganswerwidget;

import android.content.Context;

import com.lanbetia.userwelcomewidget.R;

/**
 * Maps a registration question's id (the name of its UserDataType, as the server sends it) to the
 * type and to the answers of the type's string array.
 */
public class UserRegisterManager {

	private static final UserRegisterManager instance = new UserRegisterManager();

	public enum UserDataType {
		NICKNAME(0), INCOME(R.array.INCOME), INTEREST(R.array.INTEREST), PERSONALITY(R.array.PERSONALITY),
		PERSONALITY_MAN(R.array.PERSONALITY_MAN), PERSONALITY_WOMAN(R.array.PERSONALITY_WOMAN),
		OCCUPATION(R.array.OCCUPATION), EDUCATION(R.array.EDUCATION), BLOOD_TYPE(R.array.BLOOD_TYPE),
		HOUSE(R.array.HOUSE), CAR(R.array.CAR), MARRIAGE(R.array.MARRIAGE), WILL_CHILD(R.array.WILL_CHILD),
		WILL_PREMARITAL_SEX(R.array.WILL_PREMARITAL_SEX), CHARM_POSITION(R.array.CHARM_POSITION),
		WILL_PARENT(R.array.WILL_PARENT), WILL_LONG_DISTANCE(R.array.WILL_LONG_DISTANCE),
		HEIGHT_MAN(R.array.HEIGHT_MAN), HEIGHT_WOMAN(R.array.HEIGHT_WOMAN), WEIGHT_MAN(R.array.WEIGHT_MAN),
		WEIGHT_WOMAN(R.array.WEIGHT_WOMAN), MALE_LOVE_TYPE(R.array.LOVE_TYPE_MAN),
		FEMAILE_LOVE_TYPE(R.array.LOVE_TYPE_WOMAN), CONSTELLATION(R.array.CONSTELLATION);

		private final int answers;

		UserDataType(int answers) {
			this.answers = answers;
		}
	}

	public static UserRegisterManager Instance() {
		return instance;
	}

	/** The type named by the id, or null for an id no type has. */
	public UserDataType getTypes(String id) {
		for (UserDataType type : UserDataType.values()) {
			if (type.name().equals(id)) {
				return type;
			}
		}
		return null;
	}

	public String[] getAnswers(String id, Context context) {
		UserDataType type = getTypes(id);
		return type == null || type.answers == 0 ? new String[0]
				: context.getResources().getStringArray(type.answers);
	}
}
