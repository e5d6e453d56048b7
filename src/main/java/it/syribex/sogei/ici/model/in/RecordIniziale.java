/*
 * Holds the opening record of a document: every text field starts null except filler, which the
 * constructor fills with FILLER_SIZE zeros. Values are stored exactly as set, and clone returns a
 * field-by-field copy.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;

public class RecordIniziale implements Serializable, Cloneable {

	/**
	 * Static and not final, so altering it changes the filler length only for instances created
	 * afterwards; at 175 each new filler has 175 zeros.
	 */
	private static int FILLER_SIZE = 175;
	private String identificativoRecord = null;
	private String codiceConcessione = null;
	private String annoRiferimento = null;
	private String dataScadenza = null;
	/**
	 * Starts null here, while RecordFinale starts its progressivoInvio at "1".
	 */
	private String progressivoInvio = null;
	/**
	 * No check ties numeroOrdineSupporto to numeroSupporti; both are stored as given.
	 */
	private String numeroSupporti = null;
	private String numeroOrdineSupporto = null;
	private String filler = "";
	
	public RecordIniziale() {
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
	public String getNumeroOrdineSupporto() {
		return numeroOrdineSupporto;
	}
	public void setNumeroOrdineSupporto(String numeroOrdineSupporto) {
		this.numeroOrdineSupporto = numeroOrdineSupporto;
	}
	public String getNumeroSupporti() {
		return numeroSupporti;
	}
	public void setNumeroSupporti(String numeroSupporti) {
		this.numeroSupporti = numeroSupporti;
	}
	public String getProgressivoInvio() {
		return progressivoInvio;
	}
	public void setProgressivoInvio(String progressivoInvio) {
		this.progressivoInvio = progressivoInvio;
	}
	
	/**
	 * Since the class implements Cloneable, Object.clone succeeds and the null return in the catch
	 * is not reached through this class.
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
