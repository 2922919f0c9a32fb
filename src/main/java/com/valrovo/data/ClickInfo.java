/*
 * One dated flower state for a task in a click table.
 */
package com.valrovo.data;

public class ClickInfo {
	public String id;
	public String type;
	public String content;
	public String timestamp;
	public String disable;//0代表显示是亮的，1代表显示是暗的
}
