/*
 * Logs the channel, then starts DCAgent with the context held by Cocos2dxActivity, MainActivity's
 * project id and the channel number as text.
 */
package com.gallevex.pansam;

import com.dataeye.DCAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Starts the DataEye analytics agent for this project on the channel the U8 SDK reports.
 */
public class DataEyeManager {
	public void InitDataEye(int channel) {
		Debug.Log("InitDataEye channel " + channel);
		DCAgent.initConfig(Cocos2dxActivity.getContext(), MainActivity.PROJECT_ID, String.valueOf(channel));
	}
}
