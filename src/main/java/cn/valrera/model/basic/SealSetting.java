/*
 * Holds a seal's settings as public fields with no accessors: a sealId, a set of Integer flags and
 * several untyped Object values. Callers read and write these fields directly.
 */
package cn.valrera.model.basic;

public class SealSetting {

	public Object n2;
	public Integer recordButton;
	public Integer hijack;
	public Object n3;
	public Long sealId;
	public Object s1;
	public Object operator;
	public Integer preview;
	public Integer record;
	public Integer appNote;
	public Object updateTime;
	public Integer sms;
	public Integer whitePaper;
	public Integer pressRepeat;

}
