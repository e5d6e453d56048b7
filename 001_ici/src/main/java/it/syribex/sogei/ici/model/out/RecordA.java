package it.syribex.sogei.ici.model.out;

import java.io.Serializable;

/**
 * Holds one type "A" record as a set of strings. The constructor sets the padding fields to fixed
 * lengths made of spaces or zeros. The other fields start with the literal defaults below.
 */
public class RecordA implements Serializable{
	
	/**
	 * Starts as "A". The setter can replace it, and nothing checks the new value.
	 */
	private String tipoRecord ="A"; 

	private String filler1;

	private String codiceFornitura ="ICI00" ;

	/**
	 * These empty defaults have length zero. Any fixed width has to come from whoever sets them,
	 * because this class never pads them.
	 */
	private String tipoFornitore ="" ;

	private String filler2 =" " ;

	private String codiceFiscaleFornitore ="" ;

	private String tipoInvio ="" ;

	private String codiceFornitore ="" ;

	/**
	 * Four zero characters by default, so the value stays a zero-filled string rather than a
	 * number.
	 */
	private String progressivoInvio ="0000";

	private String protocollo ;

	private String tipoFornitura ="" ;

	private String annoRiferimento ="" ;

	private String semestreRiferimento ="0" ;

	private String filler3 ;

	private String filler4 ;
	
	private String versione ="010100" ;

	/**
	 * Holds a fixed eight-character default. The setter stores any replacement as given, with no
	 * format or length check.
	 */
	private String dataModulo ="07102009" ;

	private String flagControllo ="1" ;

	/**
	 * Eight spaces. This is a plain field and has nothing to do with Object.hashCode(), which
	 * getHashCode() does not override.
	 */
	private String hashCode ="        ";

	private String areaRiservata ;

	private String flagTrasmissibilitaInternet ="0";

	private String flagCompilazioneControllo ="0";

	private String filler5 ;

	private String filler6 = "A";

	/**
	 * Carriage return plus line feed, which is two characters. It ends the record's text line.
	 */
	private String filler7 = "\r\n";

	/**
	 * Builds the space and zero padding one character at a time. For example, the loop over 14
	 * leaves filler1 as exactly 14 spaces. Changing a loop bound changes that field's width.
	 */
	public RecordA() {
		super();
		this.filler1 = "";
		for(int i = 0; i < 14; i++){
			filler1 += " ";
		}
		this.protocollo = "";
		// Unlike the space fillers, protocollo is 17 '0' characters.
		for(int i = 0; i < 17 ; i++){
			protocollo += "0";
		}
		this.filler3 = "";
		// The loop has no braces, so only the concatenation repeats. The result is 556 spaces.
		for(int i = 0 ; i<556; i++)
			filler3 += " ";
		this.filler4 = "";
		// 1068 spaces.
		for(int i = 0 ; i<1068; i++){
			filler4 += " ";
		}
		this.areaRiservata = "";
		// 66 spaces.
		for(int i = 0 ; i<66; i++){
			areaRiservata += " ";
		}
		this.filler5 = "";
		// 109 spaces.
		for(int i = 0 ; i<109; i++){
			filler5 += " ";
		}
	}

	/**
	 * @return the annoRiferimento
	 */
	public String getAnnoRiferimento() {
		return annoRiferimento;
	}

	/**
	 * @param annoRiferimento the annoRiferimento to set
	 */
	public void setAnnoRiferimento(String annoRiferimento) {
		this.annoRiferimento = annoRiferimento;
	}

	/**
	 * @return the areaRiservata
	 */
	public String getAreaRiservata() {
		return areaRiservata;
	}

	/**
	 * @param areaRiservata the areaRiservata to set
	 */
	public void setAreaRiservata(String areaRiservata) {
		this.areaRiservata = areaRiservata;
	}

	/**
	 * @return the codiceFiscaleFornitore
	 */
	public String getCodiceFiscaleFornitore() {
		return codiceFiscaleFornitore;
	}

	/**
	 * @param codiceFiscaleFornitore the codiceFiscaleFornitore to set
	 */
	public void setCodiceFiscaleFornitore(String codiceFiscaleFornitore) {
		this.codiceFiscaleFornitore = codiceFiscaleFornitore;
	}

	/**
	 * @return the codiceFornitore
	 */
	public String getCodiceFornitore() {
		return codiceFornitore;
	}

	/**
	 * @param codiceFornitore the codiceFornitore to set
	 */
	public void setCodiceFornitore(String codiceFornitore) {
		this.codiceFornitore = codiceFornitore;
	}

	/**
	 * @return the codiceFornitura
	 */
	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	/**
	 * @param codiceFornitura the codiceFornitura to set
	 */
	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}

	/**
	 * @return the dataModulo
	 */
	public String getDataModulo() {
		return dataModulo;
	}

	/**
	 * @param dataModulo the dataModulo to set
	 */
	public void setDataModulo(String dataModulo) {
		this.dataModulo = dataModulo;
	}

	/**
	 * @return the filler1
	 */
	public String getFiller1() {
		return filler1;
	}

	/**
	 * @param filler1 the filler1 to set
	 */
	public void setFiller1(String filler1) {
		// Every setter stores its argument as given. There is no null check, trimming or padding,
		// so a caller that passes a value of another length changes that field's width.
		this.filler1 = filler1;
	}

	/**
	 * @return the filler2
	 */
	public String getFiller2() {
		return filler2;
	}

	/**
	 * @param filler2 the filler2 to set
	 */
	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}

	/**
	 * @return the filler3
	 */
	public String getFiller3() {
		return filler3;
	}

	/**
	 * @param filler3 the filler3 to set
	 */
	public void setFiller3(String filler3) {
		this.filler3 = filler3;
	}

	/**
	 * @return the filler4
	 */
	public String getFiller4() {
		return filler4;
	}

	/**
	 * @param filler4 the filler4 to set
	 */
	public void setFiller4(String filler4) {
		this.filler4 = filler4;
	}

	/**
	 * @return the filler5
	 */
	public String getFiller5() {
		return filler5;
	}

	/**
	 * @param filler5 the filler5 to set
	 */
	public void setFiller5(String filler5) {
		this.filler5 = filler5;
	}

	/**
	 * @return the filler6
	 */
	public String getFiller6() {
		return filler6;
	}

	/**
	 * @param filler6 the filler6 to set
	 */
	public void setFiller6(String filler6) {
		this.filler6 = filler6;
	}

	/**
	 * @return the filler7
	 */
	public String getFiller7() {
		return filler7;
	}

	/**
	 * @param filler7 the filler7 to set
	 */
	public void setFiller7(String filler7) {
		this.filler7 = filler7;
	}

	/**
	 * @return the flagCompilazioneControllo
	 */
	public String getFlagCompilazioneControllo() {
		return flagCompilazioneControllo;
	}

	/**
	 * @param flagCompilazioneControllo the flagCompilazioneControllo to set
	 */
	public void setFlagCompilazioneControllo(String flagCompilazioneControllo) {
		this.flagCompilazioneControllo = flagCompilazioneControllo;
	}

	/**
	 * @return the flagControllo
	 */
	public String getFlagControllo() {
		return flagControllo;
	}

	/**
	 * @param flagControllo the flagControllo to set
	 */
	public void setFlagControllo(String flagControllo) {
		this.flagControllo = flagControllo;
	}

	/**
	 * @return the flagTrasmissibilitaInternet
	 */
	public String getFlagTrasmissibilitaInternet() {
		return flagTrasmissibilitaInternet;
	}

	/**
	 * @param flagTrasmissibilitaInternet the flagTrasmissibilitaInternet to set
	 */
	public void setFlagTrasmissibilitaInternet(String flagTrasmissibilitaInternet) {
		this.flagTrasmissibilitaInternet = flagTrasmissibilitaInternet;
	}

	/**
	 * @return the hashCode
	 */
	public String getHashCode() {
		return hashCode;
	}

	/**
	 * @param hashCode the hashCode to set
	 */
	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	/**
	 * @return the progressivoInvio
	 */
	public String getProgressivoInvio() {
		return progressivoInvio;
	}

	/**
	 * @param progressivoInvio the progressivoInvio to set
	 */
	public void setProgressivoInvio(String progressivoInvio) {
		this.progressivoInvio = progressivoInvio;
	}

	/**
	 * @return the protocollo
	 */
	public String getProtocollo() {
		return protocollo;
	}

	/**
	 * @param protocollo the protocollo to set
	 */
	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}

	/**
	 * @return the semestreRiferimento
	 */
	public String getSemestreRiferimento() {
		return semestreRiferimento;
	}

	/**
	 * @param semestreRiferimento the semestreRiferimento to set
	 */
	public void setSemestreRiferimento(String semestreRiferimento) {
		this.semestreRiferimento = semestreRiferimento;
	}

	/**
	 * @return the tipoFornitore
	 */
	public String getTipoFornitore() {
		return tipoFornitore;
	}

	/**
	 * @param tipoFornitore the tipoFornitore to set
	 */
	public void setTipoFornitore(String tipoFornitore) {
		this.tipoFornitore = tipoFornitore;
	}

	/**
	 * @return the tipoFornitura
	 */
	public String getTipoFornitura() {
		return tipoFornitura;
	}

	/**
	 * @param tipoFornitura the tipoFornitura to set
	 */
	public void setTipoFornitura(String tipoFornitura) {
		this.tipoFornitura = tipoFornitura;
	}

	/**
	 * @return the tipoInvio
	 */
	public String getTipoInvio() {
		return tipoInvio;
	}

	/**
	 * @param tipoInvio the tipoInvio to set
	 */
	public void setTipoInvio(String tipoInvio) {
		this.tipoInvio = tipoInvio;
	}

	/**
	 * @return the tipoRecord
	 */
	public String getTipoRecord() {
		return tipoRecord;
	}

	/**
	 * @param tipoRecord the tipoRecord to set
	 */
	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}

	/**
	 * @return the versione
	 */
	public String getVersione() {
		return versione;
	}

	/**
	 * @param versione the versione to set
	 */
	public void setVersione(String versione) {
		this.versione = versione;
	}
	
	
}
