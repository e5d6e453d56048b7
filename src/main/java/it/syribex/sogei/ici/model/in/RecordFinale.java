/*
 * Holds the closing record of a document as text fields, most starting null, so each must be set
 * before the record has a value there. The constructor fills filler with FILLER_SIZE zeros, and
 * clone gives a field-by-field copy.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;

public class RecordFinale implements Serializable, Cloneable {
	
	/**
	 * Static but not final: a change here affects the filler of every RecordFinale constructed
	 * afterwards, while existing instances keep theirs.
	 */
	private static int FILLER_SIZE = 139;
	private String identificativoRecord = null;
	private String codiceConcessione = null;
	private String annoRiferimento = null;
	private String dataScadenza = null;
	/**
	 * The only text field besides filler with a non-null default; RecordIniziale leaves its
	 * progressivoInvio null instead.
	 */
	private String progressivoInvio = "1";
	/**
	 * Totals are kept as String, so no arithmetic or width check happens here; the count text is
	 * stored exactly as set.
	 */
	private String totaleRecordRiversamento = null;
	private String totaleRecordRiscossione = null;
	private String totaleRecordAnagrafici = null;
	private String totaleRecordViolazioni = null;
	private String filler = "";
	
	public RecordFinale() {
		// With FILLER_SIZE at 139, this loop leaves filler as 139 "0" characters.
		for(int i=0; i<FILLER_SIZE; i++) { 
			filler += "0";
		}
	}
	
	public String getAnnoRiferimento() {
		return annoRiferimento;
	}
	public void setAnnoRiferimento(String annoRiferimento) {
		this.annoRiferimento = annoRiferimento;
	}
	public String getCodiceConcessione() {
		return codiceConcessione;
	}
	public void setCodiceConcessione(String codiceConcessione) {
		this.codiceConcessione = codiceConcessione;
	}
	public String getDataScadenza() {
		return dataScadenza;
	}
	public void setDataScadenza(String dataScadenza) {
		this.dataScadenza = dataScadenza;
	}
	public String getFiller() {
		return filler;
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public String getIdentificativoRecord() {
		return identificativoRecord;
	}
	public void setIdentificativoRecord(String identificativoRecord) {
		this.identificativoRecord = identificativoRecord;
	}
	public String getProgressivoInvio() {
		return progressivoInvio;
	}
	public void setProgressivoInvio(String progressivoInvio) {
		this.progressivoInvio = progressivoInvio;
	}
	public String getTotaleRecordAnagrafici() {
		return totaleRecordAnagrafici;
	}
	public void setTotaleRecordAnagrafici(String totaleRecordAnagrafici) {
		this.totaleRecordAnagrafici = totaleRecordAnagrafici;
	}
	public String getTotaleRecordRiscossione() {
		return totaleRecordRiscossione;
	}
	public void setTotaleRecordRiscossione(String totaleRecordRiscossione) {
		this.totaleRecordRiscossione = totaleRecordRiscossione;
	}
	public String getTotaleRecordRiversamento() {
		return totaleRecordRiversamento;
	}
	public void setTotaleRecordRiversamento(String totaleRecordRiversamento) {
		this.totaleRecordRiversamento = totaleRecordRiversamento;
	}
	public String getTotaleRecordViolazioni() {
		return totaleRecordViolazioni;
	}
	public void setTotaleRecordViolazioni(String totaleRecordViolazioni) {
		this.totaleRecordViolazioni = totaleRecordViolazioni;
	}
	
	/**
	 * Object.clone copies the field references; the String values are immutable, so later setter
	 * calls on either copy stay independent.
	 */
	public Object clone() { 
		try { 
			return super.clone();
		}
		catch(CloneNotSupportedException e) { 
			e.printStackTrace();
			return null;
		}
	}
}
