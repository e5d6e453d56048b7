/*
 * Each create method turns one parsed input record back into its text by concatenating the
 * record's getters in column order. The riversamento, riscossione, violazione and anagrafica
 * records start with the shared key built by prefisso, while the initial and final records begin
 * with their own identifier and concession code. Nothing here pads, trims or checks length, so the
 * line is exactly as wide as the getters' values together. One value that is too short shifts
 * every later column, and a null getter is written as the four letters null.
 */
package it.syribex.sogei.ici.parser;

import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaFisica;
import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaGiuridica;
import it.syribex.sogei.ici.model.in.RecordFinale;
import it.syribex.sogei.ici.model.in.RecordIniziale;
import it.syribex.sogei.ici.model.in.RecordRiscossioneICI;
import it.syribex.sogei.ici.model.in.RecordRiscossioneISCOP;
import it.syribex.sogei.ici.model.in.RecordRiversamento;
import it.syribex.sogei.ici.model.in.RecordViolazione;

/**
 * Rebuilds the 200-character input record from the record object, field by field in the columns
 * the parser's getRecordXxx methods read, for the user field of a B record. Columns the parser does
 * not read come from the record's filler.
 */
public class InputFileFactory {

	/**
	 * In the tests' reference file the identifier takes columns 0-3, the concession code 4-6 and
	 * the year 7-10; ICIDocumentParserTest edits these columns of the header.
	 */
	public String createRecordIniziale(RecordIniziale r) {
		return r.getIdentificativoRecord() + r.getCodiceConcessione() + r.getAnnoRiferimento()
				+ r.getDataScadenza() + r.getProgressivoInvio() + r.getNumeroSupporti()
				+ r.getNumeroOrdineSupporto() + r.getFiller();
	}

	public String createRecordRiversamento(RecordRiversamento r) {
		// numeroRiscossioni is the field the tests change at column 60 so that a riversamento no
		// longer agrees with its riscossioni.
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getDataRiversamento() + r.getCodiceTesoreria()
				+ r.getImportoVersato() + r.getCommissione() + r.getNumeroRiscossioni() + r.getTipoRiversamento()
				+ r.getTipoRiscossione() + r.getFiller();
	}

	public String createRecordRiscossioneICI(RecordRiscossioneICI r) {
		// The amount paid follows the prefix, the date, the codice fiscale, the year and the
		// quietanza reference; the tests edit it at columns 63-73 and the payment date at 26-33.
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getDataVersamento() + r.getCodiceFiscale()
				+ r.getAnnoRiferimento() + r.getNumeroRiferimentoQuietanza() + r.getImportoVersato()
				+ r.getImportoTerreniAgricoli() + r.getImportoAreeFabbricabili() + r.getImportoAbitazione()
				+ r.getImportoAltriFabbricati() + r.getImportoDetrazione() + r.getQuadratura()
				+ r.getReperibilita() + r.getTipoVersamento() + r.getDataRegistrazione()
				+ r.getCompetenzaVersamento() + r.getComune() + r.getCap() + r.getNumeroFabbricati()
				+ r.getAccontoSaldo() + r.getIdentificazione() + r.getAnnoRiferimentoVersamento()
				+ r.getRavvedimento() + r.getFiller();
	}

	public String createRecordRiscossioneISCOP(RecordRiscossioneISCOP r) {
		// The ISCOP record shares the prefix, date and codice fiscale, but then has a period
		// instead of a year and different getters, with four filler fields among them, so it
		// cannot reuse createRecordRiscossioneICI.
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getDataVersamento() + r.getCodiceFiscale()
				+ r.getPeriodoRiferimento() + r.getNumeroRiferimentoQuietanza()
				+ r.getImportoVersatoContribuente() + r.getImponibileICI() + r.getDetrazioneComunale()
				+ r.getRiduzioneComunale() + r.getFiller1() + r.getFiller2() + r.getFlagQuadratura()
				+ r.getFlagReperibilita() + r.getTipoVersamento() + r.getDataRegistrazione()
				+ r.getFlagCompetenzaVersamento() + r.getComune() + r.getCAP() + r.getFiller3()
				+ r.getFlagAccontoSaldo() + r.getFlagIdentificazione() + r.getPeriodoRiferimentoVersamento()
				+ r.getRavvedimento() + r.getFiller4();
	}

	public String createRecordViolazione(RecordViolazione r) {
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getDataVersamento() + r.getCodiceFiscale()
				+ r.getFiller1() + r.getNumeroRiferimentoQuietanza() + r.getImportoVersato() + r.getFiller2()
				+ r.getQuadratura() + r.getReperibilita() + r.getTipoVersamento() + r.getDataRegistrazione()
				+ r.getCompetenzaVersamento() + r.getComune() + r.getCap() + r.getFiller3()
				+ r.getIdentificazione() + r.getTipoImposta() + r.getNumeroProvvedimentoLiquidazione()
				+ r.getDataProvvedimentoLiquidazione() + r.getFiller4();
	}

	public String createRecordAnagraficaPersonaFisica(RecordAnagraficaPersonaFisica r) {
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getCognome() + r.getNome() + r.getComune()
				+ r.getFiller();
	}

	public String createRecordAnagraficaPersonaGiuridca(RecordAnagraficaPersonaGiuridica r) {
		return prefisso(r.getCodiceConcessione(), r.getCodiceEnte(), r.getNumeroQuietanza(),
				r.getProgressivoRecord(), r.getTipoRecord()) + r.getRagioneSociale() + r.getComune()
				+ r.getFiller();
	}

	/**
	 * The four totals follow the progressivo; the tests set the riscossione total at columns 31-40
	 * so that it disagrees with the records counted.
	 */
	public String createRecordFinale(RecordFinale r) {
		return r.getIdentificativoRecord() + r.getCodiceConcessione() + r.getAnnoRiferimento()
				+ r.getDataScadenza() + r.getProgressivoInvio() + r.getTotaleRecordRiversamento()
				+ r.getTotaleRecordRiscossione() + r.getTotaleRecordAnagrafici()
				+ r.getTotaleRecordViolazioni() + r.getFiller();
	}

	/**
	 * Columns 0-26, the same in every record of a registration unit.
	 */
	private String prefisso(String concessione, String ente, String quietanza, String progressivo, String tipo) {
		// The order is concessione, ente, quietanza, progressivo, type; the tests find ente at
		// 3-6, quietanza at 7-16 and the record type at 25 of each body line.
		return concessione + ente + quietanza + progressivo + tipo;
	}
}
