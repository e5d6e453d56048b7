/*
 * Holds the fields of one fixed-width type "A" record as strings, with a constructor that fills in
 * constant defaults and builds the blank or zero fillers to set lengths. Callers fill the fields
 * left empty through the setters and read them back through the getters. Neither the setters nor
 * the getters check, pad or trim anything, so any fixed width rests on whoever sets a value.
 */
package it.syribex.sogei.ici.model.out;

import java.io.Serializable;

/**
 * Every field is a String, so numeric parts such as the progressivo and protocollo keep their
 * leading zeros.
 */
public class RecordA  implements Serializable{

	private String tipoRecord;
	private String filler1;
	private String codiceFornitura;
	private String tipoFornitore;
	private String filler2;
	private String codiceFiscaleFornitore;
	private String tipoInvio;
	private String codiceFornitore;
	private String progressivoInvio;
	private String protocollo;
	private String tipoFornitura;
	private String annoRiferimento;
	private String semestreRiferimento;
	private String filler3;
	private String filler4;
	private String versione;
	private String dataModulo;
	private String flagControllo;
	/**
	 * This is an ordinary String field: getHashCode and setHashCode only read and write it and do
	 * not override Object.hashCode().
	 */
	private String hashCode;
	private String areaRiservata;
	private String flagTrasmissibilitaInternet;
	private String flagCompilazioneControllo;
	private String filler5;
	private String filler6;
	private String filler7;

	/**
	 * After construction no field is null. Fields with no default stay as empty strings until a
	 * setter fills them, so their width in the record is zero until then.
	 */
	public RecordA(){
		this.tipoRecord = "A";
		this.filler1 = "";
		this.codiceFornitura = "ICI00";
		this.tipoFornitore = "";
		this.filler2 = " ";
		this.codiceFiscaleFornitore = "";
		this.tipoInvio = "";
		this.codiceFornitore = "";
		// Four zero characters, kept as text so the width stays fixed.
		this.progressivoInvio = "0000";
		this.protocollo = "";
		this.tipoFornitura = "";
		this.annoRiferimento = "";
		this.semestreRiferimento = "0";
		this.filler3 = "";
		this.filler4 = "";
		this.versione = "020100";
		this.dataModulo = "11032010";
		this.flagControllo = "1";
		// Eight spaces, so the field has a width even before any value is set.
		this.hashCode = "        ";
		this.areaRiservata = "";
		this.flagTrasmissibilitaInternet = "0";
		this.flagCompilazioneControllo = "0";
		this.filler5 = "";
		this.filler6 = "A";
		// Carriage return plus line feed, two characters.
		this.filler7 = "\r\n";

		// Each loop adds one character per pass to a field that started as an empty string, so the
		// final length equals the loop bound: filler1 ends with 14 spaces.
		for(int i = 0; i< 14; i++){
			this.filler1 += " ";
		}
		// protocollo is filled with zeros rather than spaces, giving a string of 17 '0'
		// characters.
		for(int i = 0; i< 17; i++){
			this.protocollo += "0";
		}
		// filler3 ends with 556 spaces and filler4 with 1068 spaces.
		for(int i = 0; i< 556; i++){
			this.filler3 += " ";
		}
		for(int i = 0; i< 1068; i++){
			this.filler4 += " ";
		}
		// areaRiservata ends with 66 spaces and filler5 with 109 spaces; both started as empty
		// strings.
		for(int i = 0; i< 66; i++){
			this.areaRiservata += " ";
		}
		for(int i = 0; i<109; i++){
			this.filler5 += " ";
		}


	}


	public String getAnnoRiferimento() {
		return annoRiferimento;
	}

	public void setAnnoRiferimento(String annoRiferimento) {
		this.annoRiferimento = annoRiferimento;
	}

	public String getAreaRiservata() {
		return areaRiservata;
	}

	public void setAreaRiservata(String areaRiservata) {
		this.areaRiservata = areaRiservata;
	}

	public String getCodiceFiscaleFornitore() {
		return codiceFiscaleFornitore;
	}

	public void setCodiceFiscaleFornitore(String codiceFiscaleFornitore) {
		this.codiceFiscaleFornitore = codiceFiscaleFornitore;
	}

	public String getCodiceFornitore() {
		return codiceFornitore;
	}

	public void setCodiceFornitore(String codiceFornitore) {
		this.codiceFornitore = codiceFornitore;
	}

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}

	public String getDataModulo() {
		return dataModulo;
	}

	public void setDataModulo(String dataModulo) {
		this.dataModulo = dataModulo;
	}

	public String getFiller1() {
		return filler1;
	}

	/**
	 * Like every setter here, this stores the value exactly as given, so a string of a different
	 * length changes the width of this field.
	 */
	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}

	public String getFiller3() {
		return filler3;
	}

	public void setFiller3(String filler3) {
		this.filler3 = filler3;
	}

	public String getFiller4() {
		return filler4;
	}

	public void setFiller4(String filler4) {
		this.filler4 = filler4;
	}

	public String getFiller5() {
		return filler5;
	}

	public void setFiller5(String filler5) {
		this.filler5 = filler5;
	}

	public String getFiller6() {
		return filler6;
	}

	public void setFiller6(String filler6) {
		this.filler6 = filler6;
	}

	public String getFiller7() {
		return filler7;
	}

	public void setFiller7(String filler7) {
		this.filler7 = filler7;
	}

	public String getFlagCompilazioneControllo() {
		return flagCompilazioneControllo;
	}

	public void setFlagCompilazioneControllo(String flagCompilazioneControllo) {
		this.flagCompilazioneControllo = flagCompilazioneControllo;
	}

	public String getFlagControllo() {
		return flagControllo;
	}

	public void setFlagControllo(String flagControllo) {
		this.flagControllo = flagControllo;
	}

	public String getFlagTrasmissibilitaInternet() {
		return flagTrasmissibilitaInternet;
	}

	public void setFlagTrasmissibilitaInternet(String flagTrasmissibilitaInternet) {
		this.flagTrasmissibilitaInternet = flagTrasmissibilitaInternet;
	}

	public String getHashCode() {
		return hashCode;
	}

	/**
	 * Replacing the default eight spaces with a value of another length changes this field's
	 * width, since nothing here pads or cuts it.
	 */
	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public String getProgressivoInvio() {
		return progressivoInvio;
	}

	/**
	 * A value shorter than the default "0000" is not zero-padded here.
	 */
	public void setProgressivoInvio(String progressivoInvio) {
		this.progressivoInvio = progressivoInvio;
	}

	public String getProtocollo() {
		return protocollo;
	}

	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}

	public String getSemestreRiferimento() {
		return semestreRiferimento;
	}

	public void setSemestreRiferimento(String semestreRiferimento) {
		this.semestreRiferimento = semestreRiferimento;
	}

	public String getTipoFornitore() {
		return tipoFornitore;
	}

	public void setTipoFornitore(String tipoFornitore) {
		this.tipoFornitore = tipoFornitore;
	}

	public String getTipoFornitura() {
		return tipoFornitura;
	}

	public void setTipoFornitura(String tipoFornitura) {
		this.tipoFornitura = tipoFornitura;
	}

	public String getTipoInvio() {
		return tipoInvio;
	}

	public void setTipoInvio(String tipoInvio) {
		this.tipoInvio = tipoInvio;
	}

	public String getTipoRecord() {
		return tipoRecord;
	}

	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	public String getVersione() {
		return versione;
	}

	public void setVersione(String versione) {
		this.versione = versione;
	}


}
