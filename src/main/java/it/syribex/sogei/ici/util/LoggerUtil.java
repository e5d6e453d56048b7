/*
 * Wraps a given DataOutputStream; logIntestazione writes a string keeping each char's low eight
 * bits.
 */
package it.syribex.sogei.ici.util;

import java.io.DataOutputStream;

public class LoggerUtil {
	
	private DataOutputStream logger = null; 
	
	public LoggerUtil(DataOutputStream logger){
		this.logger = logger; 
	}
	
	public void logIntestazione(String intestazione) throws Exception{
		logger.writeBytes(intestazione);
	}
}
