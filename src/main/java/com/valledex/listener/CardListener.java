package com.valledex.listener;

import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardGlzkDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardLocationDto;
import com.valledex.dto.CardMessageDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;

/**
 * 北斗卡数据与状态变更监听器。
 */
public interface CardListener {

    /**
     * 收到反馈信息
     *
     * @param dto 反馈信息
     */
    void handleFkxx(CardFkxxDto dto);

    /**
     * 收到功率状况
     *
     * @param dto 功率状况
     */
    void handleGlzk(CardGlzkDto dto);

    /**
     * 收到卡信息
     * @param cardInfoDto cardInfoDto
     */
    void handleCardInfo(CardInfoDto cardInfoDto);

    /**
     * 收到位置消息
     * @param cardLocationDto cardLocationDto
     */
    void handleLocation(CardLocationDto cardLocationDto);

    /**
     * 收到终端信息
     * @param card           cardZdxxDto2
     */
    void handleZdxx2(CardZdxxDto2 card);

    /**
     * 收到终端信息
     * @param card           cardZdxxDto
     */
    void handleZdxx(CardZdxxDto card);

    /**
     * 申报内容回调
     */
    void onReport(String xs, int xs1, int xs2, String inCardId);

    /**
     * 字符串对回调
     */
    void onStringPair(String xs, String inCardId1);

    /**
     * 结果回调
     *
     * @param success 结果
     */
    void onFlag(boolean success);
    /**
     * 结果回调
     *
     * @param success 结果
     * @param code 状态码
     */
    void onFlagCode(boolean success, int code);
    /**
     * 收到卡通讯消息
     *
     * @param cardMessageDto cardMessageDto
     */
    void handleMessage(CardMessageDto cardMessageDto);

    /**
     * 消息文本回调
     *
     * @param inCardId  inCardId
     * @param hexStr    hexStr
     */
    void onMessageText(String inCardId, String hexStr);

    /**
     * 开关状态回调
     */
    void onSwitch(boolean m);

    /**
     * 文本回调
     */
    void onCodeText(String m);

    /**
     * 文本对回调
     */
    void onCodePair(String updateLocationResp, String m);

    /**
     * 开关状态回调
     */
    void onToggle(boolean m);
    /**
     * 指令返回值
     *
     * @param m  结果
     */
    void onDataText(String m);
    /**
     * 指令返回值
     *
     * @param m  结果
     */
    void onNoticeText(String m);
    /**
     * 错误消息
     *
     * @param hexStr   hexStr
     */
    void onErrorText(String hexStr);
    /**
     * 已连接
     */
    void onConnected();

    /**
     * 已断开
     */
    void onDisconnected();
}
