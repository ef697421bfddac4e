/*
 * Runnable that, on its own thread, starts one more thread running CheckUpdateTask for the given
 * service.
 */
package com.mivaro.gamemarket.core.service;

final class CheckUpdateStarter implements Runnable  {

	final CheckUpdateService service;
	
	CheckUpdateStarter(CheckUpdateService s){
		service = s;
	}
	
	@Override
	public final void run() {
		new Thread(new CheckUpdateTask(service, service)).start();
	}

}
