/*
 * Holds shared integer codes for remittance-type flags, payment types and record kinds, plus
 * display names for the collecting entity. The three names equal the descriptions that
 * Utils.getFornitori pairs with codes G80, F20 and AFF.
 */
package it.syribex.sogei.ici.util;

/**
 * Fields are static but not final, so any class can reassign them at run time and every reader
 * then sees the new value.
 */
public class Costanti {

	//flag indicatore riversamento
	public static int FLAG_TIPO_RIVERSAMENTO_9 = 9;
	public static int FLAG_TIPO_RIVERSAMENTO_1 = 1;
	public static int FLAG_TIPO_RIVERSAMENTO_2 = 2;
	public static int FLAG_TIPO_RIVERSAMENTO_3 = 3;
	public static int FLAG_TIPO_RIVERSAMENTO_0 = 0;
	//TIPO VERSAMENTO
	public static int TIPO_VERSAMENTO_1 = 1;
	public static int TIPO_VERSAMENTO_2 = 2;
	public static int TIPO_VERSAMENTO_3 = 3;
	public static int TIPO_VERSAMENTO_0 = 0;
	
	//RECORD FILE
	public static int RECORD_INIZIALE = 0;
	public static int RECORD_FINALE = 9;
	public static int RECORD_RIVERSAMENTO = 1;
	public static int RECORD_RISCOSSIONE = 3;
	public static int RECORD_ANAGRAFICA_PERSONA_FISICA = 4;
	public static int RECORD_ANAGRAFICA_PERSONA_GIURIDICA = 5;
	public static int RECORD_VIOLAZIONE = 6;
	
	
	//Descrizioni ente impositore
	public static String COMUNE = "Comune";
	public static String POSTE = "Poste Italiane S.p.A.";
	public static String AFFIDATARIO = "Affidatario o Agente della riscossione";
	

}
