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
     * SOS计时回调
     */
    void onSosTimer(String mode, int year, int month, String rdssStatus);

    /**
     * SOS参数回调
     */
    void onSosParams(String main, String sub);

    /**
     * 结果回调
     *
     * @param success 结果
     */
    void onSosStarted(boolean success);
    /**
     * 结果回调
     *
     * @param success 结果
     * @param code 状态码
     */
    void onLoginResult(boolean success, int code);
    /**
     * 收到卡通讯消息
     *
     * @param cardMessageDto cardMessageDto
     */
    void handleMessage(CardMessageDto cardMessageDto);

    /**
     * 位置上报参数回调
     *
     * @param main  main
     * @param sub   sub
     */
    void onReportParams(String main, String sub);

    /**
     * 开关状态回调
     */
    void onShutdown(boolean m);

    /**
     * 文本回调
     */
    void onCodeText(String m);

    /**
     * 文本对回调
     */
    void onProtocolError(String message, String data);

    /**
     * 开关状态回调
     */
    void onBluetoothInfo(boolean open);
    /**
     * 指令返回值
     *
     * @param m  结果
     */
    void onUserId(String m);
    /**
     * 指令返回值
     *
     * @param m  结果
     */
    void onNoticeText(String m);
    /**
     * 硬件版本
     *
     * @param version   version
     */
    void onHardwareVersion(String version);
    /**
     * 已连接
     */
    void onConnected();

    /**
     * 已断开
     */
    void onDisconnected();
}
