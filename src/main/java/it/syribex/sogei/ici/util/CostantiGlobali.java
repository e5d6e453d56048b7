/*
 * Keeps process-wide settings in static fields; getSistemaOp sorts os.name by its first three
 * letters, ignoring case, into SistemaOp and prints the name and version.
 */
package it.syribex.sogei.ici.util;

public class CostantiGlobali {
	
	public static int tipoBrowser =0;
	public static double riduzione=0;
	public static String SistemaOp="AIX";
	
	
	
	public static String  getSistemaOp(){
		
		// A name matching none of the three, e.g. "Linux", leaves SistemaOp at its earlier value,
		// at first AIX.
		if (System.getProperty("os.name").regionMatches(true,0,"mac",0,3))  SistemaOp="MAC"; 
	    else if  (System.getProperty("os.name").regionMatches(true,0,"win",0,3)) SistemaOp="WIN"; 
		else if  (System.getProperty("os.name").regionMatches(true,0,"aix",0,3)) SistemaOp="AIX";
	    System.out.println(	"Sistema Operativo: "+System.getProperty("os.name"));
		System.out.println("Versione: "+System.getProperty("os.version"));
		return SistemaOp;
	 }

}
