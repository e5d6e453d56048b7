/*
 * Holds one record of type "3" as text fields plus two untyped lists, personeFisiche and
 * personeGiuridiche. Most fields default to empty strings, a few to fixed codes, and the
 * constructor appends FILLER_SIZE zeros to filler. Callers fill the record through setters and
 * reach the lists through getters that return them live, so additions made through a getter change
 * this record. clone copies every field as it stands.
 */
package it.syribex.sogei.ici.model.in;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordRiscossioneICI implements Serializable, Cloneable {

	/**
	 * Static, not final: with 25 the constructor leaves filler as 25 zeros; changing it affects
	 * only objects built afterwards.
	 */
	private static int FILLER_SIZE = 25;
	private String codiceConcessione = "";
	private String codiceEnte = "";
	private String numeroQuietanza = "";
	/**
	 * Defaults differ by field: progressivoRecord "1" and tipoRecord "3" are preset, while
	 * codiceConcessione and codiceEnte start empty instead of the "001" and "9999" the
	 * RecordAnagrafica classes use.
	 */
	private String progressivoRecord = "1";
	private String tipoRecord = "3";
	/**
	 * The only field starting null; the other text fields start as a string, so a reader of this
	 * one must handle null.
	 */
	private String dataVersamento = null;
	private String codiceFiscale = "";
	/**
	 * Preset to "09" rather than empty; numeroRiferimentoQuietanza is likewise preset, to ten
	 * zeros.
	 */
	private String annoRiferimento = "09";
	private String numeroRiferimentoQuietanza = "0000000000";
	/**
	 * Amounts are text, so no sum is checked against importoVersato and no numeric format is
	 * enforced here.
	 */
	private String importoVersato = "";
	private String importoTerreniAgricoli = "";
	private String importoAreeFabbricabili = "";
	private String importoAbitazione = "";
	private String importoAltriFabbricati = "";
	private String importoDetrazione = "";
	private String quadratura = "";
	/**
	 * reperibilita and tipoVersamento both default to "1".
	 */
	private String reperibilita = "1";
	private String tipoVersamento = "1";
	private String dataRegistrazione = "";
	private String competenzaVersamento = "";
	private String comune = "";
	private String cap = "";
	private String numeroFabbricati = "";
	private String accontoSaldo = "";
	private String identificazione = "";
	private String annoRiferimentoVersamento = "";
	private String ravvedimento = "";
	private String filler = "";
	/**
	 * Raw lists with no element type, so anything can be added; each starts empty and is shared,
	 * not copied, by its getter and setter.
	 */
	private List personeFisiche = new ArrayList();
	private List personeGiuridiche = new ArrayList();
	
	/**
	 * Numeric counter, separate from the text progressivoRecord; nothing in this class keeps the
	 * two in step.
	 */
	private long progressivo = 0;
	
	public RecordRiscossioneICI() {
		for(int i=0; i<FILLER_SIZE; i++) { 
			filler += "0";
		}
	}
	
	
	
	public String getImportoAbitazione() {
		return importoAbitazione;
	}

	public void setImportoAbitazione(String importoAbitazione) {
		this.importoAbitazione = importoAbitazione;
	}

	public List getPersoneFisiche() {
		return personeFisiche;
	}

	/**
	 * Replaces the list reference; the caller's list becomes this record's list, so later changes
	 * to it by the caller show here.
	 */
	public void setPersoneFisiche(List personeFisiche) {
		this.personeFisiche = personeFisiche;
	}

	public String getAccontoSaldo() {
		return accontoSaldo;
	}
	public void setAccontoSaldo(String accontoSaldo) {
		this.accontoSaldo = accontoSaldo;
	}
	public String getAnnoRiferimento() {
		return annoRiferimento;
	}
	public void setAnnoRiferimento(String annoRiferimento) {
		this.annoRiferimento = annoRiferimento;
	}
	public String getAnnoRiferimentoVersamento() {
		return annoRiferimentoVersamento;
	}
	public void setAnnoRiferimentoVersamento(String annoRiferimentoVersamento) {
		this.annoRiferimentoVersamento = annoRiferimentoVersamento;
	}
	public String getCap() {
		return cap;
	}
	public void setCap(String cap) {
		this.cap = cap;
	}
	public String getCodiceConcessione() {
		return codiceConcessione;
	}
	public void setCodiceConcessione(String codiceConcessione) {
		this.codiceConcessione = codiceConcessione;
	}
	public String getCodiceEnte() {
		return codiceEnte;
	}
	public void setCodiceEnte(String codiceEnte) {
		this.codiceEnte = codiceEnte;
	}
	public String getCodiceFiscale() {
		return codiceFiscale;
	}
	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}
	public String getCompetenzaVersamento() {
		return competenzaVersamento;
	}
	public void setCompetenzaVersamento(String competenzaVersamento) {
		this.competenzaVersamento = competenzaVersamento;
	}
	public String getComune() {
		return comune;
	}
	public void setComune(String comune) {
		this.comune = comune;
	}
	public String getDataRegistrazione() {
		return dataRegistrazione;
	}
	public void setDataRegistrazione(String dataRegistrazione) {
		this.dataRegistrazione = dataRegistrazione;
	}
	public String getDataVersamento() {
		return dataVersamento;
	}
	public void setDataVersamento(String dataVersamento) {
		this.dataVersamento = dataVersamento;
	}
	public String getFiller() {
		return filler;
	}
	public void setFiller(String filler) {
		this.filler = filler;
	}
	public String getIdentificazione() {
		return identificazione;
	}
	public void setIdentificazione(String identificazione) {
		this.identificazione = identificazione;
	}
	public String getImportoAltriFabbricati() {
		return importoAltriFabbricati;
	}
	public void setImportoAltriFabbricati(String importoAltriFabbricati) {
		this.importoAltriFabbricati = importoAltriFabbricati;
	}
	public String getImportoAreeFabbricabili() {
		return importoAreeFabbricabili;
	}
	public void setImportoAreeFabbricabili(String importoAreeFabbricabili) {
		this.importoAreeFabbricabili = importoAreeFabbricabili;
	}
	public String getImportoDetrazione() {
		return importoDetrazione;
	}
	public void setImportoDetrazione(String importoDetrazione) {
		this.importoDetrazione = importoDetrazione;
	}
	public String getImportoTerreniAgricoli() {
		return importoTerreniAgricoli;
	}
	public void setImportoTerreniAgricoli(String importoTerreniAgricoli) {
		this.importoTerreniAgricoli = importoTerreniAgricoli;
	}
	public String getImportoVersato() {
		return importoVersato;
	}
	public void setImportoVersato(String importoVersato) {
		this.importoVersato = importoVersato;
	}
	public String getNumeroFabbricati() {
		return numeroFabbricati;
	}
	public void setNumeroFabbricati(String numeroFabbricati) {
		this.numeroFabbricati = numeroFabbricati;
	}
	public String getNumeroQuietanza() {
		return numeroQuietanza;
	}
	public void setNumeroQuietanza(String numeroQuietanza) {
		this.numeroQuietanza = numeroQuietanza;
	}
	public String getNumeroRiferimentoQuietanza() {
		return numeroRiferimentoQuietanza;
	}
	public void setNumeroRiferimentoQuietanza(String numeroRiferimentoQuietanza) {
		this.numeroRiferimentoQuietanza = numeroRiferimentoQuietanza;
	}
	public String getProgressivoRecord() {
		return progressivoRecord;
	}
	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}
	public String getQuadratura() {
		return quadratura;
	}
	public void setQuadratura(String quadratura) {
		this.quadratura = quadratura;
	}
	public String getRavvedimento() {
		return ravvedimento;
	}
	public void setRavvedimento(String ravvedimento) {
		this.ravvedimento = ravvedimento;
	}
	public String getReperibilita() {
		return reperibilita;
	}
	public void setReperibilita(String reperibilita) {
		this.reperibilita = reperibilita;
	}
	public String getTipoRecord() {
		return tipoRecord;
	}
	public void setTipoRecord(String tipoRecord) {
		this.tipoRecord = tipoRecord;
	}
	
	public String getTipoVersamento() {
		return tipoVersamento;
	}
	public void setTipoVersamento(String tipoVersamento) {
		this.tipoVersamento = tipoVersamento;
	}
	
	
	public List getPersoneGiuridiche() {
		return personeGiuridiche;
	}
	/**
	 * Like setPersoneFisiche, keeps the given reference; passing null makes later
	 * getPersoneGiuridiche calls return null.
	 */
	public void setPersoneGiuridiche(List personeGiuridiche) {
		this.personeGiuridiche = personeGiuridiche;
	}
	
	public long getProgressivo() {
		return progressivo;
	}



	public void setProgressivo(long progressivo) {
		this.progressivo = progressivo;
	}

	/**
	 * Shallow copy: the clone shares the personeFisiche and personeGiuridiche lists with the
	 * original, so adding to one record's list adds to the other's; String fields, being
	 * immutable, are not affected this way.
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
