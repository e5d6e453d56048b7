package it.syribex.sogei.ici.model.out;

import java.io.Serializable;

/**
 * Holds one type "Z" record. Its counters and total amount start as zero-filled strings of fixed
 * width.
 */
public class RecordZ implements Serializable{
	
	private String tipoRecord = "Z";

	private String filler1 ;

	private String codiceFornitura ="ICI00";

	private String tipoFornitore ="" ;

	private String filler2 =" ";

	private String codiceFiscaleFornitore ;

	/**
	 * Unlike RecordA and RecordB, several fields here start with non-empty defaults: "O", "P000"
	 * and "ICI0".
	 */
	private String tipoInvio ="O" ;

	private String codiceFornitore ="P000" ;

	private String progressivoInvio ="0000";

	private String protocollo ;

	private String tipoFornitura ="ICI0";

	private String annoRiferimento ="0000";

	private String semestreRiferimento ="0" ;

	private String numeroRiversamenti ;

	private String numeroRiscossioni ;

	private String numeroAnagrafici ;

	private String numeroViolazioni ;

	private String importoTotaleVersato ;

	private String filler3 ;

	private String filler4 = "A";

	/**
	 * Two characters, CR and LF, ending the record line.
	 */
	private String filler5 = "\r\n";

	
	/**
	 * The loops without braces repeat only the single concatenation that follows them.
	 */
	public RecordZ() {
		super();
		this.filler1 = "";
		for(int i = 0; i<14 ; i++)
			filler1+= " ";
		this.codiceFiscaleFornitore = "";
		for(int i = 0; i<16 ; i++)
			codiceFiscaleFornitore+= " ";
		this.protocollo = "";
		for(int i = 0; i<17 ; i++)
			protocollo+= " ";
		this.numeroRiversamenti = "";
		this.numeroRiscossioni = "";
		this.numeroViolazioni = "";
		this.numeroAnagrafici = "";
		// One loop builds all four counters, so each one ends up as exactly 9 '0' characters.
		// Changing the bound changes all four widths together.
		for(int i = 0; i<9 ; i++){
			numeroRiversamenti += "0";
			numeroRiscossioni += "0";
			numeroViolazioni+= "0";
			numeroAnagrafici+= "0";
		}
		this.importoTotaleVersato = "";
		// 13 '0' characters for the total amount, which is wider than the 9-character counters.
		for(int i = 0; i<13 ; i++)
			importoTotaleVersato += "0";
		this.filler3 = "";
		// 1775 spaces.
		for(int i = 0; i<1775 ; i++ )
			filler3+= " ";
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
	 * @return the filler1
	 */
	public String getFiller1() {
		return filler1;
	}

	/**
	 * @param filler1 the filler1 to set
	 */
	public void setFiller1(String filler1) {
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
	 * @return the importoTotaleVersato
	 */
	public String getImportoTotaleVersato() {
		return importoTotaleVersato;
	}

	/**
	 * @param importoTotaleVersato the importoTotaleVersato to set
	 */
	public void setImportoTotaleVersato(String importoTotaleVersato) {
		// Stores the string as given, so the caller must supply the digits and width. Nothing here
		// converts, pads or checks the value.
		this.importoTotaleVersato = importoTotaleVersato;
	}

	/**
	 * @return the numeroAnagrafici
	 */
	public String getNumeroAnagrafici() {
		return numeroAnagrafici;
	}

	/**
	 * @param numeroAnagrafici the numeroAnagrafici to set
	 */
	public void setNumeroAnagrafici(String numeroAnagrafici) {
		this.numeroAnagrafici = numeroAnagrafici;
	}

	/**
	 * @return the numeroRiscossioni
	 */
	public String getNumeroRiscossioni() {
		return numeroRiscossioni;
	}

	/**
	 * @param numeroRiscossioni the numeroRiscossioni to set
	 */
	public void setNumeroRiscossioni(String numeroRiscossioni) {
		this.numeroRiscossioni = numeroRiscossioni;
	}

	/**
	 * @return the numeroRiversamenti
	 */
	public String getNumeroRiversamenti() {
		return numeroRiversamenti;
	}

	/**
	 * @param numeroRiversamenti the numeroRiversamenti to set
	 */
	public void setNumeroRiversamenti(String numeroRiversamenti) {
		// Like the other counter setters, this one does no zero padding. A caller passing "5"
		// instead of a 9-character string shortens the field.
		this.numeroRiversamenti = numeroRiversamenti;
	}

	/**
	 * @return the numeroViolazioni
	 */
	public String getNumeroViolazioni() {
		return numeroViolazioni;
	}

	/**
	 * @param numeroViolazioni the numeroViolazioni to set
	 */
	public void setNumeroViolazioni(String numeroViolazioni) {
		this.numeroViolazioni = numeroViolazioni;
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
	
}
