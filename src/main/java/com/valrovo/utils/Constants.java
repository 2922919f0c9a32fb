/*
 * String constants: a file name, keys for a first-launch flag and a baby's name, sex and birthday,
 * two sex codes and a release flag.
 */
package com.valrovo.utils;

public class Constants {

	public static final String SHARED_PRE_XML_NAME = "valrovo";

	public static final String FLAG_FIRST_LAUNCH_KEY = "first_launch";
	public static final String SHARED_PRE_BABY_NAME = "baby_name";
	public static final String SHARED_PRE_BABY_SEX = "baby_sex";
	public static final String SHARED_PRE_BABY_BIRTHDAY = "baby_birthday";

	/**
	 * The two sex codes are the strings "1" and "0", not booleans or ints.
	 */
	public static final String SEX_MAN = "1";
	public static final String SEX_WOMAN = "0";

	public static final boolean IS_RELEASE = false;
}
