/*
 * Owns one process-wide XMPP connection. getConnection lazily builds a TCP connection that
 * requires TLS. connect opens it on a background ConnectTask, and disconnect closes it but keeps
 * the object. release closes it and drops it, so the next getConnection builds a fresh one.
 * getConnection must run before connect, because ConnectTask reads the static field directly.
 */
package com.mimevel.chat;

import com.mimevel.util.ServerAddress;

import com.tencent.bugly.crashreport.CrashReport;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class XmppManager {
    private static XmppManager instance = null;
    /**
     * Static and package-visible so ConnectTask can read it; null until getConnection runs and
     * again after release.
     */
    static AbstractXMPPConnection connection = null;
    private XmppManager(){}
    public static XmppManager getInstance(){
        if(instance == null){
            synchronized (XmppManager.class) {
                if (instance  == null) {
                    instance =  new XmppManager();
                }
            }
        }
        return instance;
    }

    ConnectListener listener = null;
    public void setListener(ConnectListener listener){
        this.listener=listener;
    }
    /**
     * 拿到一个同步可用的连接
     * @return AbstractXMPPConnection
     */
    public synchronized AbstractXMPPConnection getConnection() {
        // Built once and reused; later calls return the same object whether or not it is
        // connected.
        if (connection == null) {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            //设置openfire主机地址
            builder.setHost(ServerAddress.host("203.0.113.10"));
            //设置端口
            builder.setPort(5222);
            //设置相关服务名
            builder.setServiceName("chat.example");
            // In required mode, Smack fails the connection if TLS cannot be negotiated.
            builder.setSecurityMode(SecurityMode.required);
            connection = new XMPPTCPConnection(builder.build());
        }
        return connection;
    }

    /**
     * 在异步线程中进行连接
     */
    public synchronized void connect() {
        // Returns at once; the lock only covers starting the thread, so two calls start two
        // concurrent connects.
        new Thread(new ConnectTask(this)).start();
    }

    public void disconnect() {
        try {
            // Does nothing when not connected and keeps the object, so connect can open it again.
            if (connection != null && connection.isConnected()) {
                connection.disconnect();
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }

    /**
     * 释放连接
     */
    public void release(){
        try {
            if(connection!=null) {
                System.out.println("*************** 释放连接 ******************");
                connection.disconnect();
                // Cleared so the next getConnection builds a new connection.
                connection = null;
            }
        }catch (Exception e){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }


}
