/*
 * Sends firmware data through FirmwareUpdater and repeats the last send until the next chunk is
 * requested or time runs out. requestSend marks fresh data at sentBytes, and the loop then sends
 * it and restarts the timer. Between 1 and 3 s without a new request, it resends about every 400
 * ms. Past 3 s it posts MSG_SEND_TIMEOUT and ends.
 */
package com.zenrovia.car.ui.about;

import android.os.Message;

import com.zenrovia.car.util.LogUtil;

class FirmwareSendThread extends Thread {
	/**
	 * Time of the last fresh send; resends do not update it, so the 3 s limit counts from the
	 * fresh send.
	 */
	private long lastSendTime = 0;
	private volatile boolean sendPending = true;
	private volatile boolean stopped = false;
	
	final FirmwareUpdater owner;

	public FirmwareSendThread(FirmwareUpdater wrapped) {
		super();
		owner = wrapped;
		LogUtil.logDebug("UpdateFw", "create SendThread");
	}

	@Override
	public void run() { // resend after 1s, give up after 3s
		try {
			// Reset at start, so a stopThread call made before run begins is overwritten.
			stopped = false;

			// stopped and sendPending are volatile, so calls from other threads are seen here.
			while (! stopped) {
				if (sendPending) {
					owner.sendFileData(false);
					
					lastSendTime = System.currentTimeMillis();
					
					sendPending = false;
				}
								
				LogUtil.logDebug("UpdateFw", "SendQueueThread running");
				
				long allTime = System.currentTimeMillis() - lastSendTime;
				LogUtil.logDebug("UpdateFw", "all time = " + allTime);
				
				// Exactly 1000 or 3000 ms matches neither branch, and the loop goes round again.
				if(allTime > 1000 && allTime < 3000) { //1~3s
					owner.sendFileData(true);
					sendPending = false;
					
					// An interrupt during this sleep throws, so the thread ends through the catch
					// without posting a timeout.
					sleep(400);
				} else if(allTime > 3000) {
					// Send Timeout.
					LogUtil.logDebug("UpdateFw", "send timeout return");
					
					Message message = new Message();
					message.what = owner.MSG_SEND_TIMEOUT;
					owner.handler.sendMessage(message);
					
					break;
				}

				if(Thread.currentThread().isInterrupted()) {
					LogUtil.logError("UpdateFw", "thread is stop after sendMessage");
					break;
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Sets the file address to the bytes sent so far before raising the flag, so the send that
	 * follows reads the new address.
	 */
	public void requestSend() {
		owner.fileAddress = owner.sentBytes;
		sendPending = true;
	}
	
	public void stopThread() {
		stopped = true;
		sendPending = false;
	}

}
