/*
 * Builds option lists for selection fields and shows modal Swing dialogs. Each list getter returns
 * a new raw ArrayList whose first entry is a blank choice (code N, code BLANK or an empty string),
 * followed by the real choices.
 */
package it.syribex.sogei.ici.util;

import it.syribex.sogei.ici.model.Fornitore;
import it.syribex.sogei.ici.model.TipoFornitura;
import it.syribex.sogei.ici.model.TipoInvio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class Utils {

	public static List getTipiInvio(){
		
		List list = new ArrayList();
		
		TipoInvio ti = new TipoInvio("N", "");
		list.add(ti);
		
		ti = new TipoInvio("O", "Ordinario");
		list.add(ti);
		
		ti = new TipoInvio("S", "Sostitutivo");
		list.add(ti);
		
		return list;
		
	}
	
	public static List getTipiFornitura(){
		
		List list = new ArrayList();
		
		TipoFornitura tf = new TipoFornitura("BLANK", "");
		list.add(tf);
		
		tf = new TipoFornitura("ICI", "ICI - Imposta Comunale sugli Immobili");
		list.add(tf);
	

		tf = new TipoFornitura("ISC", "ISCOP - Imposta di Scopo");
		list.add(tf);		
		
		return list;
		
	}	
	
	
	public static List getFornitori(){
		
		List list = new ArrayList();
		
		Fornitore f = new Fornitore("BLANK", "");
		list.add(f);
		
		f = new Fornitore("G80", "Comune");
		list.add(f);
		
		f = new Fornitore("F20", "Poste Italiane S.p.A.");
		list.add(f);
		
		f = new Fornitore("AFF", "Affidatario o Agente della riscossione");
		list.add(f);	
		
		return list;
	}

	
	public static List getAnniRiferimento(){
		
		List list = new ArrayList();
		String s = "";
		
		list.add("");
		

		int initYear = 2007;
		
		Calendar calendar = Calendar.getInstance(Locale.ITALY);
		int year = calendar.get(Calendar.YEAR);
		// Years run newest first from the current year down to 2007; e.g. in 2010 delta is 3,
		// giving 2010, 2009, 2008, 2007 after the blank.
		int delta = year - initYear; 
		
		// A clock set before 2007 instead lists ten years ascending, 2007 to 2016.
		if(delta < 0){
			for(int i = 0; i <= 9; i++){
				s = String.valueOf(initYear+i);
				list.add(s);
			}
		}
		else{		
			for(int i = delta; i >= 0; i--){
				s = String.valueOf(initYear+i);
				list.add(s);
			}
		}
		
		return list;
		
	}
	
	
	
	public static String normalizeNumberString(String s){
		
		// Only spaces become zeros, so a padded field such as " 12" turns into "012"; a null
		// argument throws.
		return s.replace(" ", "0");
	}


	
	
	/**
	 * A null parent centers the dialog on screen, and the call blocks until the user dismisses it.
	 */
	public static void showErrorMessage(String msg){
		JOptionPane.showMessageDialog( null, msg,"Errore",JOptionPane.ERROR_MESSAGE,null);
	}

	public static void showWarningMessage(String msg){
		JOptionPane.showMessageDialog( null, msg,"Attenzione",JOptionPane.WARNING_MESSAGE,null);
	}

	public static void showInformationMessage(String msg){
		JOptionPane.showMessageDialog( null, msg,"Informazione",JOptionPane.INFORMATION_MESSAGE,null);
	}

	
	/**
	 * Returns YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed without a
	 * choice.
	 */
	public static int showConfirmMessage(String msg){
		return JOptionPane.showConfirmDialog(null,
				msg,"Dipartimento delle Finanze",JOptionPane.YES_NO_OPTION);
	}
	
	
}
