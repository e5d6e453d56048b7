package it.syribex.sogei.ici.model.out;

import java.io.Serializable;

/**
 * Holds one type "B" record. The constructor pads four of its fields to fixed lengths.
 */
public class RecordB implements Serializable{

	private String tipoRecord = "B";

	private String filler1 ;

	private String codiceFornitura ="ICI00";

	private String tipoFornitore ="" ;

	private String filler2 =" ";

	private String codiceFiscaleFornitore ;

	private String tipoInvio ="" ;

	private String codiceFornitore ="" ;

	private String progressivoInvio ="0000";

	private String protocollo ;

	private String tipoFornitura ="" ;

	/**
	 * Unlike RecordA, where it starts empty, the year here starts as four zero characters.
	 */
	private String annoRiferimento ="0000";

	private String semestreRiferimento ="0" ;

	/**
	 * Starts empty and is never padded by this class.
	 */
	private String campoUtente ="" ;

	private String filler3 ;

	private String filler4 = "A";

	/**
	 * Two characters, CR and LF, ending the record line.
	 */
	private String filler5 = "\r\n";

	
	/**
	 * Each loop has no braces, so only the concatenation is repeated. The results are filler1 at
	 * 14 spaces, protocollo at 17 spaces, filler3 at 1624 spaces and codiceFiscaleFornitore at 16
	 * spaces.
	 */
	public RecordB() {
		super();
		this.filler1 = "";
		for(int i = 0; i<14 ; i++)
			filler1+= " ";
		this.protocollo = "";
		// Here protocollo is filled with spaces, whereas RecordA fills the same field with '0'.
		for(int i = 0; i<17 ; i++)
			protocollo+= " ";
		this.filler3 = "";
		for(int i = 0 ; i<1624 ; i++)
			filler3+=" ";
		// Only in this class and RecordZ does the constructor give this field a 16-space default.
		// In RecordA it starts empty.
		this.codiceFiscaleFornitore = "" ;
		for(int i = 0 ; i<16 ; i++)
			codiceFiscaleFornitore+=" ";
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
	 * @return the campoUtente
	 */
	public String getCampoUtente() {
		return campoUtente;
	}

	/**
	 * @param campoUtente the campoUtente to set
	 */
	public void setCampoUtente(String campoUtente) {
		this.campoUtente = campoUtente;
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
		// Stores the value without padding it back to 16 characters.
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
