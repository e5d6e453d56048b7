/*
 * Checks a fixed-width ICI or ISCOP payment file, one 200-character record per line, against run
 * settings placed on the parser. It copies the file into a wrapped output file and writes a text
 * log of every finding. A caller sets the tributo, supplier kind, comune or affidatario, year,
 * optional semester, input file, invio data and protocol, then calls parseDocument once. That
 * method classifies each line with getTipoRecord, cuts it into a model object with the matching
 * getRecord method, runs format, sequence, congruence and total checks, and emits an RA header,
 * one RB line per record and an RZ trailer. Counters and the bOk flag build up over the pass and
 * are never reset; if bOk ends false the output file is deleted, otherwise HashCodeManagerAltri2
 * is run on it.
 */
package it.syribex.sogei.ici.parser;

import it.syribex.sogei.ici.dao.AccessoTabelleDao;
import it.syribex.sogei.ici.model.Affidatario;
import it.syribex.sogei.ici.model.Comune;
import it.syribex.sogei.ici.model.Fornitore;
import it.syribex.sogei.ici.model.TipoFornitura;
import it.syribex.sogei.ici.model.TipoInvio;
import it.syribex.sogei.ici.model.in.ICIDocument;
import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaFisica;
import it.syribex.sogei.ici.model.in.RecordAnagraficaPersonaGiuridica;
import it.syribex.sogei.ici.model.in.RecordFinale;
import it.syribex.sogei.ici.model.in.RecordIniziale;
import it.syribex.sogei.ici.model.in.RecordRiscossioneICI;
import it.syribex.sogei.ici.model.in.RecordRiscossioneISCOP;
import it.syribex.sogei.ici.model.in.RecordRiversamento;
import it.syribex.sogei.ici.model.in.RecordViolazione;
import it.syribex.sogei.ici.model.out.RecordA;
import it.syribex.sogei.ici.model.out.RecordB;
import it.syribex.sogei.ici.model.out.RecordZ;
import it.syribex.sogei.ici.util.Costanti;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

/**
 * Holds both the run settings, set through setters before parseDocument, and the mutable state of
 * one run: the counters, the open log writer and the assembled ICIDocument. The logging helpers
 * and the controllo methods write through logger, so they only work while parseDocument has it
 * open.
 */
public class ICIDocumentParser {
	/**
	 * fornitura and tipoFornitore must be set before parseDocument, because getRecordA, getRecordB
	 * and getRecordZ dereference them while building the output templates. affidatario is
	 * dereferenced whenever tipoFornitore names the AFFIDATARIO kind.
	 */
	private TipoFornitura fornitura = null;
	private Fornitore tipoFornitore = null;
	private Affidatario affidatario = null;

	/**
	 * Kept as text: the record iniziale's four-character year is compared with it exactly, and
	 * parseDocument also parses it with Integer.parseInt, which throws for a non-numeric value.
	 * semestreRiferimento is null for a yearly supply; only "01" and "02" change any check or
	 * output field.
	 */
	private String annoRiferimento = null;
	private String semestreRiferimento = null;
	/**
	 * inputFile names the log and is the file setComune scans for a codice ente, while
	 * parseDocument reads inFile. The two are set through separate setters, and nothing in this
	 * class ties them together.
	 */
	private String inputFile = null;
	private String outputFile = null;
	private TipoInvio tipoInvio = null;
	/**
	 * intestazione is only stored and returned in this class. codiceFiscale is printed in the log
	 * header and padded to sixteen characters for the RA header.
	 */
	private String intestazione = null;
	private String codiceFiscale = "";

	private Comune comune = null;
	/**
	 * A raw list loaded once by the constructor. Codice ente values cut from records are looked up
	 * with contains, so a match needs stored elements equal to those four-character strings,
	 * spaces included.
	 */
	private List codiciCatastali = null;
	/**
	 * Opened by parseDocument in the log directory and closed at its end or on failure. Every
	 * logging helper writes through it, so calling one before parseDocument opens it throws
	 * NullPointerException.
	 */
	private BufferedWriter logger = null;
	/**
	 * Absolute path of the output file under the dcm directory, filled in by parseDocument and
	 * read by deleteOutputFile; setSoutFile can also replace it.
	 */
	private String soutFile = "";
	/**
	 * The file parseDocument actually reads, twice, once to find the last line and once to check
	 * records.
	 */
	private File inFile = null;

	/**
	 * Running sum in cents of the amounts of riscossioni and violazioni since the last record di
	 * riversamento. It is compared with that riversamento's importo plus commissione, then reset
	 * to zero when the next riversamento arrives. nTotaleVersato is never reset and feeds the RZ
	 * trailer and the summary.
	 */
	private long totaleVersato = 0;
	/**
	 * Whole-file counts, compared at the record finale with the totals it declares and copied into
	 * the RZ trailer.
	 */
	private long totaleRiscossioni = 0;
	private long totaleAnagrafici = 0;
	private long totaleViolazioni = 0;
	private long nTotaleVersato = 0;
	/**
	 * Error counters; each is shown in the summary, and all are summed into the anomaly count.
	 * Only the checks that also set bOk to false cause the output to be discarded:
	 * nErroriQuadraturaUR and nSegnalazioniCongruenza grow without touching bOk.
	 */
	private long nErroriFormali = 0;
	private long nErroriCongruenza = 0;
	private long nErroriQuadratura = 0;
	private long nErroriQuadraturaUR = 0;
	private long nErroriSequenza = 0;
	private long nSegnalazioniCongruenza = 0;

	/**
	 * One-based count of physical lines read in the second pass, blank lines included, so it
	 * matches the numbering of the first pass. It is the progressivo quoted in messages and stored
	 * on each record.
	 */
	private long nProgressivo = 0;

	/**
	 * Printed with two digits in the log header and four in every output record; for example 3
	 * gives "03" in the log and "0003" in the output.
	 */
	private int progressivoInvio = 1;

	private String logFilePath = "";

	/**
	 * Seventeen zeros by default. parseDocument copies this value into the RA header and into
	 * every RB and RZ record, overriding the protocol the templates set.
	 */
	private String numeroProtocollo = "00000000000000000";

	/**
	 * Receives the record iniziale, a copy of each riversamento and the record finale as
	 * parseDocument meets them; the checks at the record finale read the iniziale and finale back
	 * from here.
	 */
	private ICIDocument document = new ICIDocument();
	/**
	 * Scratch holders, reassigned by each call of the matching getRecord method; parseDocument
	 * keeps the returned objects, not these fields.
	 */
	private RecordRiscossioneICI recICI = new RecordRiscossioneICI();
	private RecordRiscossioneISCOP recISCOP = new RecordRiscossioneISCOP();
	private RecordViolazione recRV = new RecordViolazione();
	private RecordAnagraficaPersonaFisica recRAPF = new RecordAnagraficaPersonaFisica();
	private RecordAnagraficaPersonaGiuridica recRAPG = new RecordAnagraficaPersonaGiuridica();

	/**
	 * Starts true and is only ever set to false. parseDocument returns it and, when it is false,
	 * deletes the output file instead of running HashCodeManagerAltri2.
	 */
	private boolean bOk = true;

	/**
	 * Strict yyyyMMdd parser shared by checkDate and controllaCongruenzaFornitura; the other date
	 * parsing in this class uses fresh lenient SimpleDateFormat instances.
	 */
	private SimpleDateFormat dateFormat = null;

	/**
	 * Comune table that setComune scans when no named comune is given.
	 */
	private List<Comune> comuni = null;

	/**
	 * Any failure while loading the lookup tables is printed and thrown on, so no parser is built
	 * without codiciCatastali, comuni and dateFormat.
	 */
	public ICIDocumentParser() {
		try {
			AccessoTabelleDao dao = new AccessoTabelleDao();
			this.codiciCatastali = dao.getCodiciCatastali();
			this.comuni = dao.getComuni();
			this.dateFormat = new SimpleDateFormat("yyyyMMdd");
			this.dateFormat.setLenient(false);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the first three characters exactly as written, upper or lower case. Any other prefix
	 * throws a plain Exception, and a string shorter than three characters throws
	 * StringIndexOutOfBoundsException from substring.
	 */
	public String getTipoFornitura(String s) throws Exception {
		String result = s.substring(0, 3);
		if (!result.equalsIgnoreCase("ICI")
				&& !result.equalsIgnoreCase("ISC")) {
			String msg = "Tipo tributo non ammesso";
			throw new Exception(msg);
		}
		return result;
	}

	/**
	 * Classifies a line by prefix first and by its type character second. For example, a line
	 * starting "ICI9" gives 9 whatever column 25 holds, and a detail line with '3' at column 25
	 * gives 3. A '2' or a letter there gives -1, as does any blank line. Only codes in the set
	 * survive, so callers can treat -1 as unrecognized.
	 */
	public int getTipoRecord(String s) {
		Set set = new HashSet();
		set.add(new Integer(0));
		set.add(new Integer(1));
		set.add(new Integer(3));
		set.add(new Integer(4));
		set.add(new Integer(5));
		set.add(new Integer(6));
		set.add(new Integer(9));
		int val = -1;

		// Blank lines return before substring, which would throw on strings shorter than four
		// characters.
		if (s.trim().equals("")) {
			return -1;
		}

		String w = s.substring(0, 4);
		if (w.equalsIgnoreCase("ICI0") || w.equalsIgnoreCase("ISC1")) {
			val = 0;
		} else {
			if (w.equalsIgnoreCase("ICI9") || w.equalsIgnoreCase("ISC9")) {
				val = 9;
			} else {
				// Index 25 holds the one-character type of every detail layout. A line shorter
				// than 26 characters throws here, which parseDocument rules out by checking the
				// length first.
				String t = s.substring(25, 26);
				try {
					val = Integer.parseInt(t);
				} catch (NumberFormatException nfe) {
					val = -1;
				}
			}
		}

		if (!set.contains(new Integer(val))) {
			val = -1;
		}
		return val;
	}

	/**
	 * Cuts the header fields at fixed offsets: identifier 0-4, concessione 4-7, year 7-11,
	 * scadenza 11-19 as yyyyMMdd, progressivo invio 19-21, then two two-character supporto fields.
	 * The prefix test ignores case, but parseDocument then requires exactly "ICI0" or "ISC1", so a
	 * lower-case identifier passes here and stops the run there.
	 */
	public RecordIniziale getRecordIniziale(String s) throws Exception {
		RecordIniziale recRI = new RecordIniziale();
		String w = null;

		w = s.substring(0, 4);
		if ((!w.equalsIgnoreCase("ICI0")) && (!w.equalsIgnoreCase("ISC1"))) {
			return null;
		}
		recRI.setIdentificativoRecord(w);

		w = s.substring(4, 7);
		recRI.setCodiceConcessione(w);

		w = s.substring(7, 11);
		recRI.setAnnoRiferimento(w);

		w = s.substring(11, 19);
		recRI.setDataScadenza(w);

		w = s.substring(19, 21);
		recRI.setProgressivoInvio(w);

		w = s.substring(21, 23);
		recRI.setNumeroSupporti(w);

		w = s.substring(23, 25);
		recRI.setNumeroOrdineSupporto(w);

		return recRI;
	}

	/**
	 * Uses the same header offsets as the record iniziale up to column 21, followed by four
	 * ten-character totals for riversamento, riscossione, anagrafici and violazioni. It checks no
	 * prefix; the identifier is matched against the tributo later in parseDocument.
	 */
	public RecordFinale getRecordFinale(String s) throws Exception {
		RecordFinale recRF = new RecordFinale();
		String w = null;

		w = s.substring(0, 4);
		recRF.setIdentificativoRecord(w);

		w = s.substring(4, 7);
		recRF.setCodiceConcessione(w);

		w = s.substring(7, 11);
		recRF.setAnnoRiferimento(w);

		w = s.substring(11, 19);
		recRF.setDataScadenza(w);

		w = s.substring(19, 21);
		recRF.setProgressivoInvio(w);

		w = s.substring(21, 31);
		recRF.setTotaleRecordRiversamento(w);

		w = s.substring(31, 41);
		recRF.setTotaleRecordRiscossione(w);

		w = s.substring(41, 51);
		recRF.setTotaleRecordAnagrafici(w);

		w = s.substring(51, 61);
		recRF.setTotaleRecordViolazioni(w);

		return recRF;
	}

	/**
	 * Every detail record starts with the same 26 characters: concessione 0-3, codice ente 3-7,
	 * quietanza 7-17, progressivo 17-25 and the type at 25. This method fills that prefix and
	 * returns null unless the type is "1". It then reads the date, tesoreria, a 13-character
	 * importo, a 10-character commissione and a 6-character count of riscossioni, all kept as text
	 * for parseDocument to parse.
	 */
	public RecordRiversamento getRecordRiversamento(String s) throws Exception {
		RecordRiversamento recRIV = new RecordRiversamento();

		String w = null;

		w = s.substring(0, 3);
		recRIV.setCodiceConcessione(w);

		w = s.substring(3, 7);
		recRIV.setCodiceEnte(w);

		w = s.substring(7, 17);
		recRIV.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		recRIV.setProgressivoRecord(w);

		w = s.substring(25, 26);
		recRIV.setTipoRecord(w);
		if (!w.equals("1")) {
			return null;
		}

		w = s.substring(26, 34);
		recRIV.setDataRiversamento(w);

		w = s.substring(34, 37);
		recRIV.setCodiceTesoreria(w);

		w = s.substring(37, 50);
		recRIV.setImportoVersato(w);

		w = s.substring(50, 60);
		recRIV.setCommissione(w);

		w = s.substring(60, 66);
		recRIV.setNumeroRiscossioni(w);

		w = s.substring(66, 67);
		recRIV.setTipoRiversamento(w);

		w = s.substring(67, 68);
		recRIV.setTipoRiscossione(w);

		return recRIV;
	}

	/**
	 * Fills and returns a new recICI instance on every call, so any reference a caller keeps,
	 * including one added to a riversamento list, keeps its own values.
	 */
	public RecordRiscossioneICI getRecordRiscossioneICI(String s)
			throws Exception {
		String w = null;
		this.recICI = new RecordRiscossioneICI();

		w = s.substring(0, 3);
		this.recICI.setCodiceConcessione(w);

		w = s.substring(3, 7);
		this.recICI.setCodiceEnte(w);

		w = s.substring(7, 17);
		this.recICI.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		this.recICI.setProgressivoRecord(w);

		w = s.substring(25, 26);
		this.recICI.setTipoRecord(w);

		w = s.substring(26, 34);
		this.recICI.setDataVersamento(w);

		// The codice fiscale takes 16 characters. From column 63 come the amount fields, stored as
		// digit strings that parseDocument parses with Long.parseLong and reports when they are
		// not numeric.
		w = s.substring(34, 50);
		this.recICI.setCodiceFiscale(w);

		// A two-character field, unlike the four-character annoRiferimentoVersamento further on.
		w = s.substring(50, 52);
		this.recICI.setAnnoRiferimento(w);

		w = s.substring(52, 63);
		this.recICI.setNumeroRiferimentoQuietanza(w);

		w = s.substring(63, 74);
		this.recICI.setImportoVersato(w);

		w = s.substring(74, 84);
		this.recICI.setImportoTerreniAgricoli(w);

		w = s.substring(84, 94);
		this.recICI.setImportoAreeFabbricabili(w);

		w = s.substring(94, 104);
		this.recICI.setImportoAbitazione(w);

		w = s.substring(104, 114);
		this.recICI.setImportoAltriFabbricati(w);

		w = s.substring(114, 122);
		this.recICI.setImportoDetrazione(w);

		w = s.substring(122, 123);
		this.recICI.setQuadratura(w);

		w = s.substring(123, 124);
		this.recICI.setReperibilita(w);

		w = s.substring(124, 125);
		this.recICI.setTipoVersamento(w);

		w = s.substring(125, 133);
		this.recICI.setDataRegistrazione(w);

		w = s.substring(133, 134);
		this.recICI.setCompetenzaVersamento(w);

		w = s.substring(134, 159);
		this.recICI.setComune(w);

		w = s.substring(159, 164);
		this.recICI.setCap(w);

		w = s.substring(164, 168);
		this.recICI.setNumeroFabbricati(w);

		w = s.substring(168, 169);
		this.recICI.setAccontoSaldo(w);

		w = s.substring(169, 170);
		this.recICI.setIdentificazione(w);

		w = s.substring(170, 174);
		this.recICI.setAnnoRiferimentoVersamento(w);

		w = s.substring(174, 175);
		this.recICI.setRavvedimento(w);

		return this.recICI;
	}

	/**
	 * Fills and returns a new recISCOP instance on every call. The filler fields are stored as-is
	 * and are not validated anywhere here.
	 */
	public RecordRiscossioneISCOP getRecordRiscossioneISCOP(String s)
			throws Exception {
		String w = null;
		this.recISCOP = new RecordRiscossioneISCOP();

		w = s.substring(0, 3);
		this.recISCOP.setCodiceConcessione(w);

		w = s.substring(3, 7);
		this.recISCOP.setCodiceEnte(w);

		w = s.substring(7, 17);
		this.recISCOP.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		this.recISCOP.setProgressivoRecord(w);

		w = s.substring(25, 26);
		this.recISCOP.setTipoRecord(w);

		w = s.substring(26, 34);
		this.recISCOP.setDataVersamento(w);

		w = s.substring(34, 50);
		this.recISCOP.setCodiceFiscale(w);

		w = s.substring(50, 52);
		this.recISCOP.setPeriodoRiferimento(w);

		w = s.substring(52, 63);
		this.recISCOP.setNumeroRiferimentoQuietanza(w);

		w = s.substring(63, 74);
		this.recISCOP.setImportoVersatoContribuente(w);

		// ISCOP puts a 16-character imponibile where the ICI layout starts its amount breakdown,
		// followed by two 7-character comune fields.
		w = s.substring(74, 90);
		this.recISCOP.setImponibileICI(w);

		w = s.substring(90, 97);
		this.recISCOP.setDetrazioneComunale(w);

		w = s.substring(97, 104);
		this.recISCOP.setRiduzioneComunale(w);

		w = s.substring(104, 114);
		this.recISCOP.setFiller1(w);

		w = s.substring(114, 122);
		this.recISCOP.setFiller2(w);

		w = s.substring(122, 123);
		this.recISCOP.setFlagQuadratura(w);

		w = s.substring(123, 124);
		this.recISCOP.setFlagReperibilita(w);

		w = s.substring(124, 125);
		this.recISCOP.setTipoVersamento(w);

		w = s.substring(125, 133);
		this.recISCOP.setDataRegistrazione(w);

		w = s.substring(133, 134);
		this.recISCOP.setFlagCompetenzaVersamento(w);

		w = s.substring(134, 159);
		this.recISCOP.setComune(w);

		w = s.substring(159, 164);
		this.recISCOP.setCAP(w);

		w = s.substring(164, 168);
		this.recISCOP.setFiller3(w);

		w = s.substring(168, 169);
		this.recISCOP.setFlagAccontoSaldo(w);

		w = s.substring(169, 170);
		this.recISCOP.setFlagIdentificazione(w);

		w = s.substring(170, 174);
		this.recISCOP.setPeriodoRiferimentoVersamento(w);

		w = s.substring(174, 175);
		this.recISCOP.setRavvedimento(w);

		// The last filler runs to column 200, so this layout consumes the whole record.
		w = s.substring(175, 200);
		this.recISCOP.setFiller4(w);

		return this.recISCOP;
	}

	/**
	 * Fills and returns a new recRV instance. It reads up to column 188, which the 200-byte
	 * length check guarantees is present.
	 */
	public RecordViolazione getRecordViolazione(String s) throws Exception {
		String w = null;
		this.recRV = new RecordViolazione();

		w = s.substring(0, 3);
		this.recRV.setCodiceConcessione(w);

		w = s.substring(3, 7);
		this.recRV.setCodiceEnte(w);

		w = s.substring(7, 17);
		this.recRV.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		this.recRV.setProgressivoRecord(w);

		w = s.substring(25, 26);
		this.recRV.setTipoRecord(w);

		w = s.substring(26, 34);
		this.recRV.setDataVersamento(w);

		w = s.substring(34, 50);
		this.recRV.setCodiceFiscale(w);

		w = s.substring(50, 52);
		this.recRV.setFiller1(w);

		w = s.substring(52, 63);
		this.recRV.setNumeroRiferimentoQuietanza(w);

		w = s.substring(63, 74);
		this.recRV.setImportoVersato(w);

		// Columns 74 to 122, which hold the amount breakdown in the ICI layout, are a single
		// filler here.
		w = s.substring(74, 122);
		this.recRV.setFiller2(w);

		w = s.substring(122, 123);
		this.recRV.setQuadratura(w);

		w = s.substring(123, 124);
		this.recRV.setReperibilita(w);

		w = s.substring(124, 125);
		this.recRV.setTipoVersamento(w);

		w = s.substring(125, 133);
		this.recRV.setDataRegistrazione(w);

		w = s.substring(133, 134);
		this.recRV.setCompetenzaVersamento(w);

		w = s.substring(134, 159);
		this.recRV.setComune(w);

		w = s.substring(159, 164);
		this.recRV.setCap(w);

		w = s.substring(164, 169);
		this.recRV.setFiller3(w);

		w = s.substring(169, 170);
		this.recRV.setIdentificazione(w);

		// One character that parseDocument compares with "1" and "2"; a mismatch with the file's
		// tributo is only signalled.
		w = s.substring(170, 171);
		this.recRV.setTipoImposta(w);

		w = s.substring(171, 180);
		this.recRV.setNumeroProvvedimentoLiquidazione(w);

		w = s.substring(180, 188);
		this.recRV.setDataProvvedimentoLiquidazione(w);

		return this.recRV;
	}

	/**
	 * Fills and returns a new recRAPF instance. Only the prefix, surname, name and comune are
	 * read.
	 */
	public RecordAnagraficaPersonaFisica getRecordAnagraficaPersonaFisica(
			String s) throws Exception {
		String w = null;
		this.recRAPF = new RecordAnagraficaPersonaFisica();

		w = s.substring(0, 3);
		this.recRAPF.setCodiceConcessione(w);

		w = s.substring(3, 7);
		this.recRAPF.setCodiceEnte(w);

		w = s.substring(7, 17);
		this.recRAPF.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		this.recRAPF.setProgressivoRecord(w);

		w = s.substring(25, 26);
		this.recRAPF.setTipoRecord(w);

		// Surname 24 characters, name 20, comune 25; the rest of the 200-character line is not
		// read.
		w = s.substring(26, 50);
		this.recRAPF.setCognome(w);

		w = s.substring(50, 70);
		this.recRAPF.setNome(w);

		w = s.substring(70, 95);
		this.recRAPF.setComune(w);

		return this.recRAPF;
	}

	/**
	 * Fills and returns a new recRAPG instance. The company name takes 60 characters, columns
	 * 26 to 86.
	 */
	public RecordAnagraficaPersonaGiuridica getRecordAnagraficaPersonaGiuridica(
			String s) throws Exception {
		String w = null;
		this.recRAPG = new RecordAnagraficaPersonaGiuridica();

		w = s.substring(0, 3);
		this.recRAPG.setCodiceConcessione(w);

		w = s.substring(3, 7);
		this.recRAPG.setCodiceEnte(w);

		w = s.substring(7, 17);
		this.recRAPG.setNumeroQuietanza(w);

		w = s.substring(17, 25);
		this.recRAPG.setProgressivoRecord(w);

		w = s.substring(25, 26);
		this.recRAPG.setTipoRecord(w);

		w = s.substring(26, 86);
		this.recRAPG.setRagioneSociale(w);

		// Comune takes 25 characters and ends at column 111; the rest of the line is not read.
		w = s.substring(86, 111);
		this.recRAPG.setComune(w);

		return this.recRAPG;
	}

	/**
	 * Builds the File from the bare name, so it resolves against the working directory rather than
	 * the log directory parseDocument writes into.
	 */
	public File getFileLog() {
		return new File(getNomeFileLog());
	}

	/**
	 * Drops the last extension of inputFile's name, then appends an underscore, today's date as
	 * yyyyMMdd and ".log". For example, "in/forn.v2.txt" becomes "forn.v2_" plus the eight-digit
	 * date plus ".log". The name depends on the day of the call, so a call on a later day than the
	 * run yields a different name.
	 */
	public String getNomeFileLog() {
		File file = new File(this.inputFile);
		String fileName = file.getName();

		int index = fileName.lastIndexOf(".");
		if (index != -1) {
			fileName = fileName.substring(0, index);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(System.currentTimeMillis());
		fileName = fileName + "_" + df.format(date);
		fileName = fileName + ".log";
		return fileName;
	}

	/**
	 * Rebuilds the name with today's date instead of reading logFilePath. It returns "" when
	 * either the log directory or that file does not exist.
	 */
	public String getFullPathFileLog() {
		File logDir = new File("log");
		if (!logDir.exists()) {
			return "";
		}
		File f = new File(logDir.getAbsolutePath() + File.separator + getNomeFileLog());
		if (!f.exists()) {
			return "";
		}
		return f.getAbsolutePath();
	}

	/**
	 * Written only for an affidatario supplier whose code differs from the concessione in the
	 * record iniziale. It counts as a segnalazione, so bOk is untouched. Like every log block, it
	 * starts with two line breaks and ends without one.
	 */
	private void logIncongruenzaRecordIniziale(RecordIniziale ri)
			throws IOException {
		logger.newLine();
		logger.newLine();
		logger
				.write("Segnalazione di incongruenza nel record iniziale");
		logger.newLine();
		logger.write("Codice concessione riscontrato nel file: "
				+ ri.getCodiceConcessione());
		logger.newLine();
		logger.write("Codice concessione specificato dall'utente: "
				+ this.affidatario.getCodice());
		logger.newLine();
		logger.write("Progressivo record: " + this.nProgressivo);
	}


	/**
	 * Writes the run settings as the first lines of the log. tipoFornitore and tipoInvio must be
	 * set, and comune too for the COMUNE kind; fornitura and affidatario are printed through their
	 * string forms.
	 */
	private void logIntestazione() throws Exception {
		String s = "Tributo: " + this.fornitura;
		logger.write(s);
		logger.newLine();

		s = "Tipo fornitore: " + this.tipoFornitore.getNome();
		logger.write(s);
		logger.newLine();

		s = "Codice fiscale: " + this.codiceFiscale;
		logger.write(s);
		logger.newLine();

		s = "Tipo invio: " + this.tipoInvio.getNome();
		logger.write(s);
		logger.newLine();

		s = "Progressivo invio: " + String.format("%02d", this.progressivoInvio);
		logger.write(s);
		logger.newLine();

		s = "Periodo di riferimento: " + this.annoRiferimento;
		logger.write(s);
		logger.newLine();

		if (semestreRiferimento != null) {
			s = "Semestre di riferimento: " + this.semestreRiferimento;
			logger.write(s);
			logger.newLine();
		}

		// The province is shown in brackets only when it is non-empty.
		if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
			if (!comune.getProvincia().equals("")) {
				s = Costanti.COMUNE + ": " + this.comune.getNome() + "("
						+ this.comune.getProvincia() + ")";
			} else {
				s = Costanti.COMUNE + ": " + this.comune.getNome();
			}
			logger.write(s);
			logger.newLine();
		} else {
			if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
				s = Costanti.AFFIDATARIO + ": " + this.affidatario;
				logger.write(s);
				logger.newLine();
			}
		}

		s = "File: " + this.inputFile;
		logger.write(s);
		logger.newLine();
		logger.newLine();
	}

	/**
	 * Starts with two line breaks and leaves the line open, so consecutive blocks are separated by
	 * a blank line; embedded "\n" characters are written as they are.
	 */
	private void logMessage(String msg) throws Exception {
		logger.newLine();
		logger.newLine();
		logger.write(msg);
	}

	/**
	 * Runs the whole check and conversion. A fatal problem logs a message and throws; the catch
	 * then closes the streams, deletes the output and rethrows. Other problems are logged and
	 * counted while the pass continues. The "dcm" and "log" directories are relative to the
	 * working directory. A false result means the log exists but the output was removed. Comune
	 * must be set for every supplier kind, because the threshold checks read it.
	 */
	public boolean parseDocument() throws Exception {
		BufferedReader reader = null;
		BufferedWriter out = null;
		// The three templates are built once from the settings. rb is reused for every record;
		// only its user field, progressivo and protocol are overwritten before each write.
		OutputFileFactory outFactory = new OutputFileFactory();
		InputFileFactory inFactory = new InputFileFactory();

		RecordA ra = getRecordA();
		RecordB rb = getRecordB();
		RecordZ rz = getRecordZ();

		try {
			long righe = 0;
			// The input is opened before the output and the log, so a missing input file fails
			// before either is created.
			reader = new BufferedReader(new FileReader(this.inFile));

			// The result of mkdir is ignored; if the directory cannot be made, the FileWriter
			// below throws and the catch handles it.
			File outDir = new File("dcm");
			if (!outDir.exists()) {
				outDir.mkdir();
			}
			soutFile = outDir.getAbsolutePath() + File.separator
					+ this.outputFile;
			File outFile = new File(soutFile);
			out = new BufferedWriter(new FileWriter(outFile));

			File logDir = new File("log");
			if (!logDir.exists()) {
				logDir.mkdir();
			}
			// The chosen path is saved so callers can find the log this run wrote.
			setLogFilePath(logDir.getAbsolutePath() + File.separator + getNomeFileLog());
			logger = new BufferedWriter(new FileWriter(getLogFilePath()));
			logIntestazione();

			String line = null;
			Object recordCorrente = null;
			RecordRiversamento riversamento = null;
			String tipoFornitura = null;
			String s = "";

			// Four-digit form used in every output record; for example 12 becomes "0012".
			String sProgrInvio = String.format("%04d", this.progressivoInvio);
			// -1 marks a concessione that did not parse; a numeric "-1" in the file is rejected
			// the same way.
			int codiceConcessioneIniziale = -1;

			//memorizzazione del numero di righe del file in input, fino all'ultima non vuota
			for (long n = 1; (line = reader.readLine()) != null; n++) {
				// First pass: righe ends as the one-based number of the last line that is
				// non-blank once double quotes are removed. For example, lines "A", "", "B", ""
				// give righe 3, so trailing blank lines do not move the end.
				if (line.replace("\"", "").trim().length() > 0) {
					righe = n;
				}
			}
			// Closed and reopened because the second pass must start again from the first line.
			reader.close();
			reader = null;

			reader = new BufferedReader(new FileReader(inFile));
			while ((line = reader.readLine()) != null) {
				// Incremented before blank lines are skipped, so nProgressivo keeps the numbering
				// of n in the first pass; the end-of-file test below depends on that.
				this.nProgressivo++;
				// Quotes are stripped before the length test, so a record wrapped in double quotes
				// is measured by its content.
				line = line.replace("\"", "");

				//Controllo righe vuote
				if (line.trim().length() == 0) {
					continue;
				}
				// Every non-blank record must be exactly 200 characters after quote removal;
				// anything else stops the run. This also keeps the fixed offsets used by the
				// getRecord methods in range.
				if ((line.trim().length() > 0) && line.length() != 200) {
					String msg = "Impossibile proseguire con l'elaborazione.\nIl record non e' di 200 byte\nProgressivo record: "
							+ this.nProgressivo;
					logMessage(msg);
					throw new Exception(msg);
				}

				// An unrecognized type stops the run before any record is built for the line.
				int tipoRecord = getTipoRecord(line);
				if (tipoRecord == -1) {
					String msg = "La stringa di input non e' conforme al formato atteso.\nControllare il documento di input\nProgressivo record: %s";
					msg = String.format(msg, String.valueOf(this.nProgressivo));
					logMessage(msg);
					throw new Exception(msg);
				}

				//Controllo esistenza record finale
				if ((this.nProgressivo == righe)
						&& (!(recordCorrente instanceof RecordFinale))
						&& (tipoRecord != Costanti.RECORD_FINALE)) {
					// Runs on the last non-blank line. If neither it nor the record before it is a
					// record finale, the file has no tail. This is logged as a sequence error and
					// the pass goes on; bOk is now false, so the output is deleted at the end.
					String msg = "Errore di struttura - ERRORE GRAVE\nIl record finale non e' stato riscontrato nel file\nProgressivo record: %s";
					msg = String.format(msg, new Long(this.nProgressivo));
					logMessage(msg);
					bOk = false;
					nErroriSequenza++;
				}

				//Tipo record: Iniziale
				if (tipoRecord == Costanti.RECORD_INIZIALE) {
					// Any record seen before this one means the iniziale is not first, and the run
					// stops; the same test stops a second iniziale appearing later.
					if (recordCorrente != null) {
						String msg = "Impossibile procedere con l'elaborazione: la prima riga del file di input non e' il record iniziale";
						logMessage(msg);
						throw new Exception(msg);
					}

					if (recordCorrente instanceof RecordFinale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nImpossibile proseguire con l'elaborazione.\nE' stato riscontrato un record iniziale dopo il record finale\nProgressivo record: %s";
						msg = String.format(msg, String
								.valueOf(this.nProgressivo));
						logMessage(msg);
						bOk = false;
						nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordIniziale) {
						String msg = "Impossibile proseguire con l'elaborazione.\nErrore di struttura: il file contiene piu' di un record iniziale\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						bOk = false;
						nErroriSequenza++;
					}

					RecordIniziale ri = getRecordIniziale(line);
					if (ri == null) {
						String msg = "Impossibile proseguire con l'elaborazione.\nIl record iniziale non e' stato riscontrato nel file oppure non e' corretto.";
						logMessage(msg);
						throw new Exception(msg);
					}

					// The file's tributo, the first three characters of the iniziale, is compared
					// with the user's choice ignoring case. It is kept in tipoFornitura, which
					// later selects the ICI or ISCOP layout for riscossioni.
					tipoFornitura = getTipoFornitura(line);
					if (!this.fornitura.getCodice().equalsIgnoreCase(
							tipoFornitura)) {
						String msg = "Il tipo di tributo contenuto nel documento è diverso da quello specificato dall'utente\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						throw new Exception(msg);
					}

					if ((!ri.getIdentificativoRecord().equals("ICI0"))
							&& (!ri.getIdentificativoRecord().equals("ISC1"))) {
						String msg = "Impossibile proseguire l'elaborazione.\nL'identificativo record non e' presente\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						throw new Exception(msg);
					}

					// On a parse failure the value stays -1, and the check below stops the run.
					try {
						codiceConcessioneIniziale = Integer.parseInt(ri.getCodiceConcessione().trim());
					} catch (NumberFormatException nfe) {
					}

					if (codiceConcessioneIniziale == -1) {
						String msg = "Impossibile proseguire con l'elaborazione.\nIl codice concessione deve essere un valore numerico.\nValori ammessi: 1 per il comune, 0 per le poste, il codice affidatario\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						throw new Exception(msg);
					}

					// Concessione rules by supplier kind: COMUNE needs 1, POSTE needs 0, and an
					// affidatario needs any non-zero code. A code that differs from the
					// affidatario's own is only signalled.
					if ((this.tipoFornitore.getNome().equals(Costanti.COMUNE)) && (codiceConcessioneIniziale != 1)) {
						String msg = "Impossibile proseguire con l'elaborazione.\nIl fornitore riscontrato nel file non e' un comune\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						throw new Exception(msg);
					}

					if ((this.tipoFornitore.getNome().equals(Costanti.POSTE)) && (codiceConcessioneIniziale != 0)) {
						String msg = "Impossibile proseguire con l'elaborazione.\nIl fornitore riscontrato nel file non e' Poste Italiane\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						throw new Exception(msg);
					}

					if (this.tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
						// The affidatario code must itself be numeric; otherwise
						// NumberFormatException leaves through the catch and the run stops.
						int codiceAffidatario = Integer.parseInt(this.affidatario.getCodice());
						if (codiceConcessioneIniziale == 0) {
							String msg = "Impossibile proseguire con l'elaborazione.\nIl fornitore riscontrato nel file non e' un affidatario\nProgressivo record:"
									+ this.nProgressivo;
							logMessage(msg);
							throw new Exception(msg);
						}

						if (codiceConcessioneIniziale != codiceAffidatario) {
							logIncongruenzaRecordIniziale(ri);
							nSegnalazioniCongruenza++;
						}
					}

					// Stored before the year checks so the checks at the record finale can use it
					// even when these fail.
					this.document.setRecordIniziale(ri);
					recordCorrente = ri;
					// Parsed before the comparison below, so a non-numeric annoRiferimento stops
					// the run through the catch.
					int nAnnoRiferimento = Integer.parseInt(this.annoRiferimento);
					Calendar calendar = Calendar.getInstance();

					// The semester checks run only when the year matches. For "01" the scadenza
					// year must equal the reference year. For "02" the current system year must
					// not be earlier than the scadenza year, so a scadenza in year Y+1 checked
					// while the clock is still in year Y is an error.
					if (!ri.getAnnoRiferimento().equals(this.annoRiferimento)) {
						String msg = "Errore di congruenza nel record iniziale (Testa) - ERRORE GRAVE\nAnno di riferimento indicato nel record: %s\nValore specificato: %s\nProgressivo record: %s";
						msg = String.format(msg, ri.getAnnoRiferimento(),
								String.valueOf(this.annoRiferimento), String
										.valueOf(this.nProgressivo));
						logMessage(msg);
						bOk = false;
						nErroriCongruenza++;
					} else {
						if (this.semestreRiferimento != null) {
							SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");

							// Lenient parser: a malformed scadenza throws ParseException, which
							// stops the run through the catch.
							Date dataScadenza = df.parse(ri.getDataScadenza());
							calendar.setTime(dataScadenza);
							int annoScadenza = calendar.get(Calendar.YEAR);

							if (this.semestreRiferimento.equals("01")) {
								if (nAnnoRiferimento != annoScadenza) {
									String msg = "Errore di congruenza nel record iniziale (Testa) - ERRORE GRAVE\nAnno di scadenza indicato nel record: %s\nValore atteso: %s\nProgressivo record: %s";
									msg = String.format(msg, String
											.valueOf(annoScadenza), String
											.valueOf(nAnnoRiferimento), String
											.valueOf(this.nProgressivo));
									logMessage(msg);
									bOk = false;
									nErroriCongruenza++;
								}
							} else {
								if (this.semestreRiferimento.equals("02")) {
									calendar
											.setTimeInMillis(System.currentTimeMillis());
									int annoCorrente = calendar.get(Calendar.YEAR);
									if (annoCorrente < annoScadenza) {
										String msg = "Errore di congruenza nel record iniziale (Testa) - ERRORE GRAVE\nIncongruenza tra la data di scadenza indicata nel record e la data di sistema (anno corrente)\nAnno scadenza indicato nel record: %s\nAnno corrente: %s\nLe riscossioni del secondo semestre devono essere inviate entro il 31 marzo successivo all'anno di riferimento\nProgressivo record: %s";
										msg = String.format(msg, String
												.valueOf(annoScadenza), String
												.valueOf(annoCorrente), String
												.valueOf(this.nProgressivo));
										logMessage(msg);
										bOk = false;
										nErroriCongruenza++;
									}
								}
							}
						}
					}

					// The RA hash field is written as eight zeros. RA and the RB carrying the
					// iniziale are the first two output lines.
					String hashCode = "00000000";
					ra.setHashCode(hashCode);
					ra.setProgressivoInvio(sProgrInvio);
					ra.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordAasString(ra);
					out.write(s);

					// The value inFactory builds from the record becomes rb's user field, and
					// outFactory's string form of rb is the line written; every record type below
					// follows this pattern with its own inFactory method.
					rb.setCampoUtente(inFactory.createRecordIniziale(ri));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
				}

				//Controllo esistenza record di riversamento
				if (tipoRecord == Costanti.RECORD_RIVERSAMENTO) {
					String msg = "";

					// getRecordRiversamento returns null only when the type character is not "1",
					// and that stops the run.
					riversamento = getRecordRiversamento(line);
					if (riversamento == null) {
						msg = "Impossibile proseguire l'elaborazione.\nIl record di riversamento non è presente nel documento oppure non e' corretto\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						this.bOk = false;
						throw new Exception(msg);
					}
					riversamento.setProgressivo(this.nProgressivo);

					// The codice ente must be in the catastal table or be the literal "9999".
					if ((!this.codiciCatastali.contains(riversamento.getCodiceEnte())) && (!riversamento.getCodiceEnte().equals("9999"))) {
						msg = "Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
						msg = String.format(msg, riversamento.getCodiceEnte(), String.valueOf(riversamento.getProgressivo()));
						logMessage(msg);
						bOk = false;
						nErroriFormali++;
					}

					// For a COMUNE supplier, an ente that differs from the user's comune is only
					// signalled, not an error.
					if (this.tipoFornitore.getNome().equals(Costanti.COMUNE)
							&& !riversamento.getCodiceEnte().equals(comune.getCodiceCatastale())) {
						msg = "Segnalazione di incongruenza nel record di riversamento (tipo 1)\nCodice ente indicato nel record: %s\nCodice ente fornito dall'utente: %s\nProgressivo record. %s";
						msg = String.format(msg, riversamento.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(this.nProgressivo));
						logMessage(msg);
						nSegnalazioniCongruenza++;
					}

					// Two riversamenti in a row leave the first without riscossioni; the message
					// quotes the earlier record's progressivo.
					if (recordCorrente instanceof RecordRiversamento) {
						RecordRiversamento riv = (RecordRiversamento) recordCorrente;
						msg = "Errore di struttura - ERRORE GRAVE\nUn record di riversamento (tipo 1) e'stato riscontrato dopo un altro record di riversamento\nAtteso record di riscossione contabile (tipo 3), di violazione (tipo 6) o di anagrafica (tipo 4 e/o 5)\nProgressivo record: %s";
						msg = String.format(msg, String.valueOf(riv.getProgressivo()));
						logMessage(msg);
						bOk = false;
						nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordFinale) {
						msg = "Errore di struttura - ERRORE GRAVE\nUn record di riversamento (tipo 1) e' stato riscontrato dopo il record finale\nDopo il record di riversamento non e' permessa la presenza di ulteriori record\nProgressivo record: %s";
						msg = String.format(msg, String.valueOf(this.nProgressivo));
						logMessage(msg);
						bOk = false;
						nErroriSequenza++;
					}
					//Devo controllare se dopo l'ultimo record di riversamento ci sono state riscossioni
					if (!document.getRiversamenti().isEmpty()) {
						// The previous unit is closed here, when the next riversamento opens; the
						// last unit is closed in the record finale block. The expected count is
						// the riscossioni of the selected tributo plus the violazioni; anagrafici
						// are not counted.
						int size = document.getRiversamenti().size();
						RecordRiversamento riv = (RecordRiversamento) document.getRiversamenti().get(size-1);
						long nRiscossioni = 0;

						// Uses the user's tributo code; a code that is neither value leaves
						// nRiscossioni at 0.
						if (fornitura.getCodice().equals("ICI")) {
							nRiscossioni = riv.getRiscossioniICI().size() + riv.getViolazioni().size();
						} else {
							if (fornitura.getCodice().equals("ISC")) {
								nRiscossioni = riv.getRiscossioniISCOP().size() + riv.getViolazioni().size();
							}
						}

						// A count mismatch is a UR segnalazione and leaves bOk alone; a
						// non-numeric count is a formal error.
						try {
							long val = Long.parseLong(riv.getNumeroRiscossioni());
							if (nRiscossioni != val) {
								msg = "Segnalazione di squadratura nel record di riversamento (tipo 1)\nNumero riscossioni indicato nel record: %s\nValore atteso: %s\nProgressivo record: %s";
								msg = String.format(msg, String.valueOf(val), String.valueOf(nRiscossioni), String.valueOf(riv.getProgressivo()));
								logMessage(msg);
								nErroriQuadraturaUR++;
							}
						} catch (NumberFormatException nfe) {
							msg = "Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE\nNumero riscossioni indicato nel record: %s\nAtteso valore numerico\nProgressivo record: %s";
							msg = String.format(msg, String.valueOf(riv.getNumeroRiscossioni()), String.valueOf(riv.getProgressivo()));
							logMessage(msg);
							bOk = false;
							nErroriFormali++;
						}

						//Controllo il numero di quietanza
						long numeroQuietanza = 0;
						// The quietanza is only checked for being numeric here.
						try {
							numeroQuietanza = Long.parseLong(riv.getNumeroQuietanza());
						} catch (NumberFormatException nfe) {
							msg = "Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nAtteso valore numerico intero\nProgressivo record: %s";
							msg = String.format(msg, String.valueOf(riv.getNumeroQuietanza()), String.valueOf(riv.getProgressivo()));
							logMessage(msg);
							bOk = false;
							nErroriFormali++;
						}

						//Controllo il valore della commissione
						long commissione = 0;
						try {
							commissione = Long.parseLong(riv.getCommissione());
						} catch (NumberFormatException nfe) {
							msg = "Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE\nValore commissione indicato nel record: %s\nAtteso valore numerico\nProgressivo record: %s";
							msg = String.format(msg, riv.getCommissione(), String.valueOf(riv.getProgressivo()));
							logMessage(msg);
							bOk = false;
							nErroriFormali++;
						}

						//Controllo l'importo del versato
						long importoRecord = 0;
						try {
							importoRecord = Long.parseLong(riv.getImportoVersato());
						} catch (NumberFormatException nfe) {
							msg = "Errore formale nel record di riversamento (tipo 1) ERRORE GRAVE\nValore importo indicato nel record: %s\nAtteso valore numerico\nProgressivo record: %s";
							msg = String.format(msg, riv.getImportoVersato(), String.valueOf(riv.getProgressivo()));
							logMessage(msg);
							bOk = false;
							nErroriFormali++;
						}
						//Controllo se l'importo riportato nel record di riversamento, piu' le commissioni,
						//e' congruente con il totale versato
						long val = importoRecord + commissione;
						// The riversamento must equal the unit's amounts plus commissione. For
						// example, importo 9800 and commissione 200 against riscossioni of 6000
						// and 4000 give 10000 on both sides, so nothing is logged. A field that
						// failed to parse counts as 0.
						if (val != this.totaleVersato) {
							msg = "Segnalazione di squadratura nel record di riversamento (tipo 1)\nImporto riversato indicato nel record: %s\nValore atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, String.valueOf(val), String.valueOf(this.totaleVersato), String.valueOf(riv.getProgressivo()));
							logMessage(msg);
							nErroriQuadraturaUR++;
						}
						// Reset after the comparison so the new unit's sum starts at zero;
						// resetting earlier would compare the old unit against zero.
						totaleVersato = 0;
					}

					// The document and recordCorrente get copies, while later riscossioni and
					// violazioni are added to the riversamento local. The closing check above
					// reads the previous unit from the stored copy, so the counts it sees depend
					// on what RecordRiversamento.clone shares.
					document.getRiversamenti().add(riversamento.clone());

					recordCorrente = riversamento.clone();

					rb.setCampoUtente(inFactory.createRecordRiversamento((RecordRiversamento) recordCorrente));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
				}

				//Controllo esistenza record di riscossione
				if (tipoRecord == Costanti.RECORD_RISCOSSIONE) {
					// Only a record iniziale sets tipoFornitura, so a riscossione with no iniziale
					// before it stops the run.
					if (tipoFornitura == null) {
						String msg = "Errore di struttura - ERRORE GRAVE\nIl record iniziale non e' stato riscontrato nel file\nProgressivo record: %s";
						msg = String.format(msg, new Long(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
						msg = "Impossibile proseguire con l'elaborazione.\nIl record iniziale non e' stato riscontrato nel file oppure non e' corretto.";
						throw new Exception(msg);
					}

					// The file's tributo picks the layout; the two branches run the same kinds of
					// checks on their own fields.
					if (tipoFornitura.equals("ICI")) {
						RecordRiscossioneICI riscossioneICI = getRecordRiscossioneICI(line);
						if (riscossioneICI == null) {
							String msg = "Impossibile proseguire l'elaborazione.\nIl record di riscossione ICI (tipo 3) non è presente nel documento oppure non e' corretto\nProgressivo record: "
									+ this.nProgressivo;
							logMessage(msg);
							this.bOk = false;
							throw new Exception(msg);
						}
						riscossioneICI.setProgressivo(this.nProgressivo);

						// A riscossione before any riversamento stops the run, so every check
						// below has a unit to compare against.
						if (riversamento == null) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato prima del relativo record di riversamento\nUn record di riscossione contabile deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
							msg = String.format(msg, "ICI", String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriSequenza++;
							msg = "Impossibile proseguire l'elaborazione.\nIl record di riversamento non è presente nel documento\nProgressivo record: "
									+ this.nProgressivo;
							throw new Exception(msg);
						}

						//Controllo la validita' della data di versamento
						int[] res = checkDate(riscossioneICI.getDataVersamento());
						// checkDate codes: 1 unparseable, 2 year, 3 month, 4 day. The second
						// element holds the offending value for codes 2 to 4.
						if (res[0] == 1) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl formato della data di versamento non e' valido\nData versamento: %s\nAtteso data nel formato AAAAMMGG\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI.getDataVersamento(), String.valueOf(this.nProgressivo));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						} else {
							if (res[0] == 2) {
								String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nL'anno della data di versamento non e' un numero di quattro cifre\nAnno versamento: %s\nProgressivo record: %s";
								msg = String.format(msg, "ICI", String.valueOf(res[1]), String.valueOf(this.nProgressivo));
								logMessage(msg);
								bOk = false;
								this.nErroriFormali++;
							} else {
								if (res[0] == 3) {
									String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl mese della data di versamento non e' un numero compreso tra 01 e 12\nMese versamento: %s\nProgressivo record: %s";
									msg = String.format(msg, "ICI", String
											.valueOf(res[1]), String
											.valueOf(this.nProgressivo));
									logMessage(msg);
									this.bOk = false;
									this.nErroriFormali++;
								} else {
									if (res[0] == 4) {
										String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl giorno della data di versamento non e' un numero compreso tra 01 e 31\nGiorno versamento: %s\nProgressivo record: %s";
										msg = String.format(msg, "ICI", String
												.valueOf(res[1]), String
												.valueOf(this.nProgressivo));
										logMessage(msg);
										this.bOk = false;
										this.nErroriFormali++;
									}
								}
							}
						}

						// Runs whatever checkDate returned, so an unparseable date is reported
						// twice, once as a formal error and once as a congruence error.
						this.controllaCongruenzaFornitura(riscossioneICI
								.getDataVersamento(), "riscossione ICI (tipo 3)");

						// Only the else branch acts: an ente that is neither in the table nor
						// "9999" is a formal error.
						if (this.codiciCatastali.contains(riscossioneICI
								.getCodiceEnte())
								|| riscossioneICI.getCodiceEnte().equals("9999")) {

						} else {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getCodiceEnte(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						if (this.tipoFornitore.getNome().equals(Costanti.COMUNE)
								&& !riscossioneICI.getCodiceEnte().equals(
										comune.getCodiceCatastale())) {
							String msg = "Segnalazione di incongruenza nel record di riscossione %s (tipo 3)\nCodice ente indicato nel record: %s\nCodice ente fornito dall'utente: %s\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getCodiceEnte(), comune
									.getCodiceCatastale(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.nSegnalazioniCongruenza++;
						}

						if (riversamento != null) {
							// Added before the congruence checks, so a mismatched riscossione
							// still counts toward its unit's total.
							riversamento.getRiscossioniICI().add(riscossioneICI);

							//Controllo congruenza dati con record di riversamento
							if (!riscossioneICI.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
								String msg = "Errore di congruenza nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nCodice ente atteso: %s\nProgressivo record: %s";
								msg = String.format(msg, "ICI", riscossioneICI.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(riscossioneICI.getProgressivo()));
								logMessage(msg);
								this.bOk = false;
								this.nErroriCongruenza++;
							}

							// Every record in a unit must carry the riversamento's codice ente and
							// quietanza, compared as raw text.
							if (!riscossioneICI.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
								String msg = "Errore di congruenza nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nNumero quietanza atteso: %s\nProgressivo record: %s";
								msg = String.format(msg, "ICI", riscossioneICI.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(riscossioneICI.getProgressivo()));
								logMessage(msg);
								this.bOk = false;
								this.nErroriCongruenza++;
							}
						}

						//Controllo l'importo versato: numerico e soglia ammissibile
						long val = 0;
						// val stays 0 when the amount is not numeric, so the threshold check and
						// the running sums below treat it as nothing paid.
						try {
							val = Long.parseLong(riscossioneICI.getImportoVersato());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nValore importo indicato nel record: %s\nAtteso valore numerico\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoVersato(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						// Reads the comune's threshold whatever the supplier kind, so comune must
						// be set for POSTE and affidatario runs as well.
						controllaSogliaImportoVersato(val, "riscossione ICI (tipo 3)");

						//Controllo l'importo abitazione
						long importoAbitazione = 0;
						// The breakdown amounts are only checked for being numeric; none of them
						// enters a total.
						try {
							importoAbitazione = Long.parseLong(riscossioneICI
									.getImportoAbitazione());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto abitazione indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoAbitazione(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo altri fabbricati
						long importoAltriFabbricati = 0;
						try {
							importoAltriFabbricati = Long.parseLong(riscossioneICI
									.getImportoAltriFabbricati());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto altri fabbricati indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoAltriFabbricati(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo aree fabbricabili
						long importoAreeFabbricabili = 0;
						try {
							importoAreeFabbricabili = Long.parseLong(riscossioneICI
									.getImportoAreeFabbricabili());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto aree fabbricabili indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoAreeFabbricabili(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo detrazione
						long importoDetrazione = 0;
						try {
							importoDetrazione = Long.parseLong(riscossioneICI
									.getImportoDetrazione());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto detrazione indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoDetrazione(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo terreni agricoli
						long importoTerreniAgricoli = 0;
						try {
							importoTerreniAgricoli = Long.parseLong(riscossioneICI
									.getImportoTerreniAgricoli());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto terreni agricoli indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getImportoTerreniAgricoli(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo il numero di quietanza
						long numeroQuietanza = 0;
						try {
							numeroQuietanza = Long.parseLong(riscossioneICI
									.getNumeroQuietanza());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nAtteso valore numerico intero\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getNumeroQuietanza(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo il numero di fabbricati
						long numeroFabbricati = 0;
						try {
							numeroFabbricati = Long.parseLong(riscossioneICI
									.getNumeroFabbricati());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nNumero fabbricati indicato nel record: %s\nAtteso valore numerico intero\nProgressivo record: %s";
							msg = String.format(msg, "ICI", riscossioneICI
									.getNumeroFabbricati(), String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo se esiste un record iniziale
						if (recordCorrente instanceof RecordIniziale) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record iniziale\nAl record iniziale deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
							msg = String.format(msg, "ICI", String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriSequenza++;
						}

						//Controllo record successivo al record finale
						if (recordCorrente instanceof RecordFinale) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record finale\nDopo il record finale non e' consentita la presenza di ulteriori record\nProgressivo record: %s";
							msg = String.format(msg, "ICI", String
									.valueOf(riscossioneICI.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriSequenza++;
						}

						// Counts and sums are updated even when errors were logged above.
						// totaleVersato feeds the unit check and nTotaleVersato the file trailer.
						this.totaleRiscossioni++;
						this.totaleVersato = this.totaleVersato + val;
						this.nTotaleVersato += val;
						// Becoming the current record lets the anagrafici that follow attach to
						// this riscossione.
						recordCorrente = riscossioneICI;

						rb.setCampoUtente(inFactory.createRecordRiscossioneICI((RecordRiscossioneICI) recordCorrente));
						rb.setProgressivoInvio(sProgrInvio);
						rb.setProtocollo(this.numeroProtocollo);
						s = outFactory.createRecordBasString(rb);
						out.write(s);

					} else if (tipoFornitura.equals("ISC")) {
						// Same sequence as the ICI branch, except that the codice ente check comes
						// before the date congruence check.
						RecordRiscossioneISCOP riscossioneISCOP = getRecordRiscossioneISCOP(line);
						if (riscossioneISCOP == null) {
							String msg = "Impossibile proseguire l'elaborazione.\nIl record di riscossione ISCOP (tipo 3) non è presente nel documento oppure non e' corretto\nProgressivo record: "
									+ this.nProgressivo;
							logMessage(msg);
							bOk = false;
							throw new Exception(msg);
						}
						riscossioneISCOP.setProgressivo(this.nProgressivo);

						if (riversamento == null) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato prima del relativo record di riversamento\nUn record di riscossione contabile deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", String
									.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							bOk = false;
							this.nErroriSequenza++;
							msg = "Impossibile proseguire l'elaborazione.\nIl record di riversamento non è presente nel documento\nProgressivo record: "
									+ this.nProgressivo;
							throw new Exception(msg);
						}

						//Controllo la validita' della data di versamento
						int[] res = checkDate(riscossioneISCOP.getDataVersamento());
						if (res[0] == 1) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl formato della data di versamento non e' valido\nData versamento: %s\nAtteso data nel formato AAAAMMGG\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP",
									riscossioneISCOP.getDataVersamento(), String
											.valueOf(this.nProgressivo));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						} else {
							if (res[0] == 2) {
								String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nL'anno della data di versamento non e' un numero di quattro cifre\nAnno versamento: %s\nProgressivo record: %s";
								msg = String.format(msg, "ISCOP", String
										.valueOf(res[1]), String
										.valueOf(this.nProgressivo));
								logMessage(msg);
								bOk = false;
								this.nErroriFormali++;
							} else {
								if (res[0] == 3) {
									String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl mese della data di versamento non e' un numero compreso tra 01 e 12\nMese versamento: %s\nProgressivo record: %s";
									msg = String.format(msg, "ISCOP", String
											.valueOf(res[1]), String
											.valueOf(this.nProgressivo));
									logMessage(msg);
									this.bOk = false;
									this.nErroriFormali++;
								} else {
									if (res[0] == 4) {
										String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nIl giorno della data di versamento non e' un numero compreso tra 01 e 31\nGiorno versamento: %s\nProgressivo record: %s";
										msg = String.format(msg, "ISCOP", String
												.valueOf(res[1]), String
												.valueOf(this.nProgressivo));
										logMessage(msg);
										this.bOk = false;
										this.nErroriFormali++;
									}
								}
							}
						}

						if (this.codiciCatastali.contains(riscossioneISCOP
								.getCodiceEnte())
								|| riscossioneISCOP.getCodiceEnte().equals("9999")) {

						} else {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP
									.getCodiceEnte(), String
									.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						this.controllaCongruenzaFornitura(riscossioneISCOP
								.getDataVersamento(), "riscossione ISCOP (tipo 3)");

						if (this.tipoFornitore.getNome().equals(Costanti.COMUNE)
								&& !riscossioneISCOP.getCodiceEnte().equals(
										comune.getCodiceCatastale())) {
							String msg = "Segnalazione di incongruenza nel record di riscossione %s (tipo 3)\nCodice ente indicato nel record: %s\nCodice ente fornito dall'utente: %s\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP
									.getCodiceEnte(), comune
									.getCodiceCatastale(), String
									.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.nSegnalazioniCongruenza++;
						}

						if (riversamento != null) {
							riversamento.getRiscossioniISCOP().add(riscossioneISCOP);

							//Controllo congruenza dati con record di riversamento
							if (!riscossioneISCOP.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
								String msg = "Errore di congruenza nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nCodice ente atteso: %s\nProgressivo record: %s";
								msg = String.format(msg, "ISCOP", riscossioneISCOP.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(riscossioneISCOP.getProgressivo()));
								logMessage(msg);
								this.bOk = false;
								this.nErroriCongruenza++;
							}

							if (!riscossioneISCOP.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
								String msg = "Errore di congruenza nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nNumero quietanza atteso: %s\nProgressivo record: %s";
								msg = String.format(msg, "ISCOP", riscossioneISCOP.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(riscossioneISCOP.getProgressivo()));
								logMessage(msg);
								this.bOk = false;

								this.nErroriCongruenza++;
							}
						}

						//Controllo l'importo imponibile ICI
						long imponibileICI = 0;
						// Imponibile, detrazione and riduzione are only checked for being numeric.
						try {
							imponibileICI = Long.parseLong(riscossioneISCOP.getImponibileICI());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImponibile ICI indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP.getImponibileICI(), String.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo detrazione comunale
						long detrazioneComunale = 0;
						try {
							detrazioneComunale = Long.parseLong(riscossioneISCOP.getDetrazioneComunale());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto detrazione comunale indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP.getDetrazioneComunale(), String.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo riduzione comunale
						long riduzioneComunale = 0;
						try {
							riduzioneComunale = Long.parseLong(riscossioneISCOP.getRiduzioneComunale());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nImporto riduzione comunale indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP.getRiduzioneComunale(), String.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo il numero di quietanza
						long numeroQuietanza = 0;
						try {
							numeroQuietanza = Long.parseLong(riscossioneISCOP.getNumeroQuietanza());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nAtteso valore numerico intero\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP.getNumeroQuietanza(), String.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}

						//Controllo l'importo versato dal contribuente
						long val = 0;
						try {
							val = Long.parseLong(riscossioneISCOP.getImportoVersatoContribuente());
						} catch (NumberFormatException nfe) {
							String msg = "Errore formale nel record di riscossione %s (tipo 3) - ERRORE GRAVE\nValore importo indicato nel record: %s\nAtteso valore numerico\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", riscossioneISCOP.getImportoVersatoContribuente(), String.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}
						// The contribuente amount is the one compared with the threshold and added
						// to the running sums, in the role importoVersato has in the ICI layout.
						controllaSogliaImportoVersato(val, "riscossione ISCOP (tipo 3)");

						//Controllo se esiste un record iniziale
						if (recordCorrente instanceof RecordIniziale) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record iniziale\nAl record iniziale deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", String
									.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriSequenza++;
						}

						//Controllo record successivo al record finale
						if (recordCorrente instanceof RecordFinale) {
							String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record finale\nDopo il record finale non e' consentita la presenza di ulteriori record\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", String
									.valueOf(riscossioneISCOP.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriSequenza++;
						}

						this.totaleRiscossioni++;
						this.totaleVersato = this.totaleVersato + val;
						this.nTotaleVersato += val;
						recordCorrente = riscossioneISCOP;

						rb.setCampoUtente(inFactory.createRecordRiscossioneISCOP((RecordRiscossioneISCOP) recordCorrente));
						rb.setProgressivoInvio(sProgrInvio);
						rb.setProtocollo(this.numeroProtocollo);
						s = outFactory.createRecordBasString(rb);
						out.write(s);
					}
				}

				//Controllo esistenza record di violazione
				if (tipoRecord == Costanti.RECORD_VIOLAZIONE) {
					// Violations follow the riscossione rules: they need a preceding riversamento,
					// they add their amount to both running sums, and they count toward the unit's
					// expected riscossioni.
					RecordViolazione rv = getRecordViolazione(line);
					if (rv == null) {
						String msg = "Impossibile proseguire l'elaborazione.\nIl record di violazione (tipo 6) non è presente nel documento oppure non e' corretto\nProgressivo record: "
								+ this.nProgressivo;
						logMessage(msg);
						this.bOk = false;
						throw new Exception(msg);
					}
					rv.setProgressivo(this.nProgressivo);

					if (riversamento == null) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di violazione (tipo 6) e' stato riscontrato prima del relativo record di riversamento\nUn record di violazione deve seguire un record di riversamento (tipo 1)\nprogressivo record: %s";
						msg = String.format(msg, String.valueOf(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
						msg = "Impossibile proseguire l'elaborazione.\nIl record di riversamento non è presente nel documento oppure non e' corretto\nProgressivo record: "
								+ this.nProgressivo;
						throw new Exception(msg);
					}

					//Controllo la validita' della data di versamento
					int[] res = checkDate(rv.getDataVersamento());
					if (res[0] == 1) {
						String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nIl formato della data di versamento non e' valido\nData versamento: %s\nAtteso data nel formato AAAAMMGG\nProgressivo record: %s";
						msg = String.format(msg, rv.getDataVersamento(), String.valueOf(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriFormali++;
					} else {
						if (res[0] == 2) {
							String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nL'anno della data di versamento non e' un numero di quattro cifre\nAnno versamento: %s\nProgressivo record: %s";
							msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
							logMessage(msg);
							bOk = false;
							this.nErroriFormali++;
						} else {
							if (res[0] == 3) {
								String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nIl mese della data di versamento non e' un numero compreso tra 01 e 12\nMese versamento: %s\nProgressivo record: %s";
								msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
								logMessage(msg);
								this.bOk = false;
								this.nErroriFormali++;
							} else {
								if (res[0] == 4) {
									String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nIl giorno della data di versamento non e' un numero compreso tra 01 e 31\nGiorno versamento: %s\nProgressivo record: %s";
									msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
									logMessage(msg);
									this.bOk = false;
									this.nErroriFormali++;
								}
							}
						}
					}

					// The violation date gets the same reference-year rule as riscossioni.
					this.controllaCongruenzaFornitura(rv.getDataVersamento(), "violazione (tipo 6)");

					//Controllo congruenza tra il tipo tributo indicato sul file e il TIPO IMPOSTA riportato in violazione (1 per ICI; 2 per ISCOP)
					if (tipoFornitura != null) {
						// A tipo imposta naming the other tributo, or any value other than "1" or
						// "2", is only signalled and leaves bOk untouched.
						if (tipoFornitura.equals("ICI") && rv.getTipoImposta().equals("2")) {
							String msg = "Segnalazione di incongruenza nel record di violazione (tipo 6)\nTipo tributo riscontrato nel file: %s\nTipo tributo riscontrato nel record di violazione (tipo 6): %s\nProgressivo record: %s";
							msg = String.format(msg, "ICI", "ISCOP", String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.nSegnalazioniCongruenza++;
						}
						if (tipoFornitura.equals("ISC") && rv.getTipoImposta().equals("1")) {
							String msg = "Segnalazione di incongruenza nel record di violazione (tipo 6)\nTipo tributo riscontrato nel file: %s\nTipo tributo riscontrato nel record di violazione (tipo 6): %s\nProgressivo record: %s";
							msg = String.format(msg, "ISCOP", "ICI", String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.nSegnalazioniCongruenza++;
						}
						if ((!rv.getTipoImposta().equals("1")) && (!rv.getTipoImposta().equals("2"))) {
							String msg = "Il tipo di tributo riscontrato nel record di violazione (tipo 6) non e' ammesso\nValore atteso: 1 per ICI oppure 2 per ISCOP\nValore riscontrato nel record: %s\nProgressivo record: %s";
							msg = String.format(msg, rv.getTipoImposta(), String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.nSegnalazioniCongruenza++;
						}
					}

					//Controllo il numero di quietanza
					long numeroQuietanza = 0;
					try {
						numeroQuietanza = Long.parseLong(rv.getNumeroQuietanza());
					} catch (NumberFormatException nfe) {
						String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nAtteso valore numerico intero\nProgressivo record: %s";
						msg = String.format(msg, rv.getNumeroQuietanza(), String.valueOf(rv.getProgressivo()));
						logMessage(msg);
						this.bOk = false;
						this.nErroriFormali++;
					}

					//Controllo l'importo versato: numerico e soglia ammissibile
					long val = 0;
					try {
						val = Long.parseLong(rv.getImportoVersato());
					} catch (NumberFormatException nfe) {
						String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nImporto versato indicato nel record: %s\nAtteso valore numerico espresso in centesimi\nProgressivo record: %s";
						msg = String.format(msg, rv.getImportoVersato(), String.valueOf(rv.getProgressivo()));
						logMessage(msg);
						this.bOk = false;
						this.nErroriFormali++;
					}
					controllaSogliaImportoVersato(val, "violazione (tipo 6)");

					//Controllo validita' codice catastale
					if (this.codiciCatastali.contains(rv.getCodiceEnte())) {

					} else {
						// As in the other blocks, "9999" is accepted in place of a table entry.
						if (rv.getCodiceEnte().equals("9999")) {

						} else {
							String msg = "Errore formale nel record di violazione (tipo 6) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
							msg = String.format(msg, rv.getCodiceEnte(), String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}
					}

					if (riversamento != null) {
						// Attached to the open unit before the ente and quietanza congruence
						// checks, which compare against that riversamento.
						riversamento.getViolazioni().add(rv);

						//Controllo congruenza
						if (!rv.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
							String msg = "Errore di congruenza nel record di violazione (tipo 6) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nCodice ente atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rv.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
						if (!rv.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
							String msg = "Errore di congruenza nel record di violazione (tipo 6) - ERRORE GRAVE\nNumero di quietanza indicato nel record: %s\nNumero di quietanza atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rv.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(rv.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
					}

					if (this.tipoFornitore.getNome().equals(Costanti.COMUNE) && !rv.getCodiceEnte().equals(comune.getCodiceCatastale())) {
						String msg = "Segnalazione di incongruenza nel record di violazione (tipo 6)\nCodice ente fornito dall'utente: %s \nCodice ente indicato nel record: %s\nProgressivo record: %s";
						msg = String.format(msg, comune.getCodiceCatastale(), rv.getCodiceEnte(), String.valueOf(rv.getProgressivo()));
						logMessage(msg);
						this.nSegnalazioniCongruenza++;
					}

					if (recordCorrente instanceof RecordIniziale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di violazione (tipo 6) e' stato riscontrato il record iniziale\nAl record iniziale deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
						msg = String.format(msg, String.valueOf(rv.getProgressivo()));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordFinale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di violazione (tipo 6) e' stato riscontrato dopo il record finale\nProgressivo record: %s";
						msg = String.format(msg, String.valueOf(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					this.totaleViolazioni++;
					this.totaleVersato += val;
					this.nTotaleVersato += val;
					recordCorrente = rv;

					rb.setCampoUtente(inFactory.createRecordViolazione((RecordViolazione) recordCorrente));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
				}

				//Controllo esistenza record di anagrafica per persona fisica
				if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_FISICA) {
					RecordAnagraficaPersonaFisica rapf = getRecordAnagraficaPersonaFisica(line);
					// getRecordAnagraficaPersonaFisica builds a new object on every call, so the
					// progressivo set here belongs to this record only.
					rapf.setProgressivo(this.nProgressivo);

					//Controllo validita' codice catastale
					if (this.codiciCatastali.contains(rapf.getCodiceEnte())) {

					} else {
						if (rapf.getCodiceEnte().equals("9999")) {

						} else {
							String msg = "Errore formale nel record di anagrafica persona fisica (tipo 4) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
							msg = String.format(msg, rapf.getCodiceEnte(), String.valueOf(rapf.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}
					}

					// With no riversamento yet, the unit congruence checks are skipped; no
					// anagrafico stops the run by itself.
					if (riversamento != null) {//Controllo congruenza

						if (!rapf.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
							String msg = "Errore di congruenza nel record di anagrafica persona fisica (tipo 4) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nCodice ente atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rapf.getCodiceEnte(), riversamento.getCodiceEnte(), String.valueOf(rapf.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
						if (!rapf.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
							String msg = "Errore di congruenza nel record di anagrafica persona fisica (tipo 4) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nNumero quietanza atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rapf.getNumeroQuietanza(), riversamento.getNumeroQuietanza(), String.valueOf(rapf.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
					}

					//Segnalazione di incongruenza
					if (this.tipoFornitore.getNome().equals(Costanti.COMUNE) && !rapf.getCodiceEnte().equals(comune.getCodiceCatastale())) {
						String msg = "Segnalazione di incongruenza nel record di anagrafica persona fisica (tipo 4)\nCodice ente indicato nel record: %s\nCodice ente fornito dall'utente: %s\nProgressivo record: %s";
						msg = String.format(msg, rapf.getCodiceEnte(), comune.getCodiceCatastale(), String.valueOf(rapf.getProgressivo()));
						logMessage(msg);
						this.nSegnalazioniCongruenza++;
					}

					// An anagrafico right after the iniziale or right after a riversamento is a
					// sequence error, because it must follow a riscossione or a violazione.
					if (recordCorrente instanceof RecordIniziale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona fisica (tipo 4) e' stato riscontrato dopo il record iniziale\nAl record iniziale deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
						msg = String.format(msg, rapf.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordFinale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona fisica (tipo 4) e' stato riscontrato dopo il record finale\nDopo il record finale non e' permessa la presenza di ulteriori record\nProgressivo record: %s";
						msg = String.format(msg, rapf.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordRiversamento) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona fisica (tipo 4) e' stato riscontrato dopo un record riversamento (tipo 1)\nAtteso record di riscossione contabile (tipo 3) o di violazione (tipo 6).\nProgressivo record: %s";
						msg = String.format(msg, rapf
								.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					// Only an anagrafico directly after a riscossione or violazione is attached to
					// it. When the previous record is another anagrafico, none of these branches
					// matches and this one is not linked.
					if (recordCorrente instanceof RecordRiscossioneICI) {
						RecordRiscossioneICI rici = (RecordRiscossioneICI) recordCorrente;
						rici.getPersoneFisiche().add(rapf);
					} else if (recordCorrente instanceof RecordRiscossioneISCOP) {
						RecordRiscossioneISCOP riscop = (RecordRiscossioneISCOP) recordCorrente;
						riscop.getPersoneFisiche().add(rapf);
					} else if (recordCorrente instanceof RecordViolazione) {
						RecordViolazione rv = (RecordViolazione) recordCorrente;
						rv.getPersoneFisiche().add(rapf);
					}

					// Every anagrafico counts toward the finale's total, linked or not.
					this.totaleAnagrafici++;
					recordCorrente = rapf;

					rb.setCampoUtente(inFactory.createRecordAnagraficaPersonaFisica((RecordAnagraficaPersonaFisica) recordCorrente));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
				}

				if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_GIURIDICA) {
					// Mirrors the persona fisica block, using the persona giuridica lists.
					RecordAnagraficaPersonaGiuridica rapg = getRecordAnagraficaPersonaGiuridica(line);
					rapg.setProgressivo(this.nProgressivo);

					//Controllo validita' codice catastale
					if (this.codiciCatastali.contains(rapg.getCodiceEnte())) {

					} else {
						if (rapg.getCodiceEnte().equals("9999")) {

						} else {
							String msg = "Errore formale nel record di anagrafica persona giuridica (tipo 5) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nAtteso valore esistente in tabella codice ente oppure 9999\nProgressivo record: %s";
							msg = String.format(msg, rapg.getCodiceEnte(),
									String.valueOf(rapg.getProgressivo()));
							logMessage(msg);
							this.bOk = false;
							this.nErroriFormali++;
						}
					}

					if (riversamento != null) {
						//Controllo congruenza

						if (!rapg.getCodiceEnte().equals(riversamento.getCodiceEnte())) {
							String msg = "Errore di congruenza nel record di anagrafica persona giuridica (tipo 5) - ERRORE GRAVE\nCodice ente indicato nel record: %s\nCodice ente atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rapg.getCodiceEnte(), riversamento.getCodiceEnte(), rapg.getProgressivo());
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
						if (!rapg.getNumeroQuietanza().equals(riversamento.getNumeroQuietanza())) {
							String msg = "Errore di congruenza nel record di anagrafica persona giuridica (tipo 5) - ERRORE GRAVE\nNumero quietanza indicato nel record: %s\nNumero quietanza atteso: %s\nProgressivo record: %s";
							msg = String.format(msg, rapg.getNumeroQuietanza(), riversamento
									.getNumeroQuietanza(), rapg.getProgressivo());
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
					}

					//Segnalazione di incongruenza
					if (this.tipoFornitore.getNome().equals(Costanti.COMUNE) && !rapg.getCodiceEnte().equals(comune.getCodiceCatastale())) {
						String msg = "Segnalazione di incongruenza nel record di anagrafica persona giuridica (tipo 5)\nCodice ente indicato nel record: %s\nCodice ente fornito dall'utente: %s\nProgressivo record: %s";
						msg = String.format(msg, rapg.getCodiceEnte(), comune.getCodiceCatastale(), rapg.getProgressivo());
						logMessage(msg);
						this.nSegnalazioniCongruenza++;
					}

					if (recordCorrente instanceof RecordIniziale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona giuridica (tipo 5) e' stato riscontrato dopo il record iniziale\nAl record iniziale deve seguire un record di riversamento (tipo 1).\nProgressivo record: %s";
						msg = String.format(msg, rapg.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordFinale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona giuridica (tipo 5) e' stato riscontrato dopo un record finale\nDopo il record finale non e' permessa la presenza di ulteriori record.\nProgressivo record: %s";
						msg = String.format(msg, rapg.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordRiversamento) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona giuridica (tipo 5) e' stato riscontrato dopo un record di riversamento\nAtteso record di riscossione contabile (tipo 3) o di violazione (tipo 6).\nProgressivo record: %s";
						msg = String.format(msg, rapg.getProgressivo());
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordRiscossioneICI) {
						RecordRiscossioneICI rici = (RecordRiscossioneICI) recordCorrente;
						rici.getPersoneGiuridiche().add(rapg);
					} else if (recordCorrente instanceof RecordRiscossioneISCOP) {
						RecordRiscossioneISCOP riscop = (RecordRiscossioneISCOP) recordCorrente;
						riscop.getPersoneGiuridiche().add(rapg);
					} else if (recordCorrente instanceof RecordViolazione) {
						RecordViolazione rv = (RecordViolazione) recordCorrente;
						rv.getPersoneGiuridiche().add(rapg);
					}

					this.totaleAnagrafici++;
					recordCorrente = rapg;

					rb.setCampoUtente(inFactory.createRecordAnagraficaPersonaGiuridca((RecordAnagraficaPersonaGiuridica) recordCorrente));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
				}

				if (tipoRecord == Costanti.RECORD_FINALE) {
					// Cut with the header offsets plus the four totals, then checked in this
					// order: scadenza, sequence, the last unit, identifiers, head and tail
					// agreement, and declared totals.
					RecordFinale rf = getRecordFinale(line);
					if (rf == null) {
						String msg = "Errore di struttura - ERRORE GRAVE\nIl record finale non è presente nel file\nProgressivo record: %s";
						msg = String.format(msg, new Long(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					// The scadenza is checked here with the strict parser; the head and tail
					// comparison further down uses a lenient one.
					int[] res = checkDate(rf.getDataScadenza());
					if (res[0] == 1) {
						String msg = "Errore formale nel record finale (Coda) - ERRORE GRAVE\nIl formato della data di scadenza non e' valido\nData scadenza: %s\nAtteso data nel formato AAAAMMGG\nProgressivo record: %s";
						msg = String.format(msg, rf.getDataScadenza(), String.valueOf(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriFormali++;
					} else {
						if (res[0] == 2) {
							String msg = "Errore formale nel record finale (Coda) - ERRORE GRAVE\nL'anno della data di scadenza non e' un numero di quattro cifre\nAnno scadenza: %s\nProgressivo record: %s";
							msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
							logMessage(msg);
							bOk = false;
							this.nErroriFormali++;
						} else {
							if (res[0] == 3) {
								String msg = "Errore formale nel record finale (Coda) - ERRORE GRAVE\nIl mese della data di scadenza non e' un numero compreso tra 01 e 12\nMese scadenza: %s\nProgressivo record: %s";
								msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
								logMessage(msg);
								this.bOk = false;
								this.nErroriFormali++;
							} else {
								if (res[0] == 4) {
									String msg = "Errore formale nel record finale (Coda) - ERRORE GRAVE\nIl giorno della data di scadenza non e' un numero compreso tra 01 e 31\nGiorno scadenza: %s\nProgressivo record: %s";
									msg = String.format(msg, String.valueOf(res[1]), String.valueOf(this.nProgressivo));
									logMessage(msg);
									this.bOk = false;
									this.nErroriFormali++;
								}
							}
						}
					}

					//Controllo esistenza di unita' di registrazione
					if (recordCorrente instanceof RecordIniziale) {
						// A finale right after the iniziale means the file holds no units.
						String msg = "Errore di struttura - ERRORE GRAVE\nNon si riscontrano unita' di registrazione\nProgressivo record: %s";
						msg = String.format(msg, new Long(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					//Controllo uno ed un solo record finale
					if (recordCorrente instanceof RecordFinale) {
						String msg = "Errore di struttura - ERRORE GRAVE\nDopo il record finale e' stato riscontrato un ulteriore record finale\nProgressivo record: %s";
						msg = String.format(msg, new Long(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					if (recordCorrente instanceof RecordRiversamento) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUnita' di registrazione incompleta.\nDopo un record di riversamento (tipo 1) e' atteso un record di riscossione (tipo 3) o di violazione (tipo 6).\nE' stato riscontrato il record finale.\nProgressivo record: %s";
						msg = String.format(msg, new Long(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
					}

					// A finale with no riversamento anywhere in the file stops the run before the
					// unit and total checks, which need one.
					if (riversamento == null) {
						String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato prima del relativo record di riversamento\nUn record di riscossione contabile deve seguire un record di riversamento (tipo 1)\nProgressivo record: %s";
						msg = String.format(msg, "ICI", String.valueOf(this.nProgressivo));
						logMessage(msg);
						this.bOk = false;
						this.nErroriSequenza++;
						msg = "Impossibile proseguire l'elaborazione.\nIl record di riversamento non è presente nel documento\nProgressivo record: "
								+ this.nProgressivo;
						throw new Exception(msg);
					}

					//Controllo che nel file non ci siano ulteriori record
					this.document.setRecordFinale(rf);
					// recordCorrente becomes the finale, so any later record in the main loop is
					// reported as following it.
					recordCorrente = rf;
					// Reads one line ahead from the same reader. That line is checked by
					// checkFileDopoRecordFinale and never reaches the main loop: it is not counted
					// in nProgressivo, not stripped of quotes and not length-checked. Lines after
					// it go through the main loop as usual.
					String lastLine = reader.readLine();
					if (lastLine != null) {
						checkFileDopoRecordFinale(lastLine, tipoFornitura);
					}

					// Closes the last unit with the same rules as the riversamento block, reading
					// the riversamento local directly; these messages go straight to logger in the
					// same two-break format.
					long nRiscossioni = 0;
					if (fornitura.getCodice().equals("ICI")) {
						nRiscossioni = riversamento.getRiscossioniICI().size() + riversamento.getViolazioni().size();
					} else {
						if (fornitura.getCodice().equals("ISC")) {
							nRiscossioni = riversamento.getRiscossioniISCOP().size() + riversamento.getViolazioni().size();
						}
					}

					try {
						long val = Long.parseLong(riversamento.getNumeroRiscossioni());
						if (nRiscossioni != val) {
							logger.newLine();
							logger.newLine();
							logger.write("Segnalazione di squadratura nel record di riversamento (tipo 1)");
							logger.newLine();
							logger.write("Numero riscossioni indicato nel record: " + val);
							logger.newLine();
							logger.write("Valore atteso: " + nRiscossioni);
							logger.newLine();
							logger.write("Progressivo record: " + riversamento.getProgressivo());
							nErroriQuadraturaUR++;
						}
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE");
						logger.newLine();
						logger.write("Numero riscossioni indicato nel record: " + riversamento.getNumeroRiscossioni());
						logger.newLine();
						logger.write("Atteso valore numerico");
						logger.newLine();
						logger.write("Progressivo record: " + riversamento.getProgressivo());
						bOk = false;
						this.nErroriFormali++;
					}

					//Controllo il valore della commissione
					long commissione = 0;
					// A non-numeric commissione is logged and then counts as 0 in the sum below.
					try {
						commissione = Long.parseLong(riversamento.getCommissione());
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record di riversamento (tipo 1) - Progressivo record: - ERRORE GRAVE");
						logger.newLine();
						logger.write("Valore commissione indicato nel record: " + riversamento.getCommissione());
						logger.newLine();
						logger.write("Atteso valore numerico");
						logger.newLine();
						logger.write("Progressivo record: " + riversamento.getProgressivo());
						bOk = false;
					}

					//Controllo l'importo del versato
					long importoRecord = 0;
					try {
						importoRecord = Long.parseLong(riversamento.getImportoVersato());
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record di riversamento (tipo 1) - ERRORE GRAVE");
						logger.newLine();
						logger.write("Importo versato indicato nel record: " + riversamento.getImportoVersato());
						logger.newLine();
						logger.write("Atteso valore numerico");
						logger.newLine();
						logger.write("Progressivo record: " + riversamento.getProgressivo());
						bOk = false;
						this.nErroriFormali++;
					}

					//Controllo se l'importo riportato nel record di riversamento, piu' le commissioni,
					//e' congruente con il totale versato
					long val = importoRecord + commissione;
					// The same sum rule applied when a new riversamento opens, here for the last
					// unit.
					if (val != this.totaleVersato) {
						logger.newLine();
						logger.newLine();
						logger.write("Segnalazione di squadratura nel record di riversamento (tipo 1)");
						logger.newLine();
						logger.write("Importo riversato indicato nel record: " + val);
						logger.newLine();
						logger.write("Valore atteso: " + this.totaleVersato);
						logger.newLine();
						logger.write("Progressivo record: " + riversamento.getProgressivo());
						nErroriQuadraturaUR++;
					}

					//Controllo congruenza dell'identificativo nel record iniziale e in quello finale (ICI0, ICI9)
					if (tipoFornitura.equals("ICI")) {
						// The identifiers must match the file's tributo exactly: ICI0 with ICI9,
						// ISC1 with ISC9.
						if (!document.getRecordIniziale().getIdentificativoRecord().equals("ICI0")) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di congruenza nel record iniziale - ERRORE GRAVE");
							logger.newLine();
							logger.write("Identificativo riscontrato nel record iniziale: " + document.getRecordIniziale().getIdentificativoRecord());
							logger.newLine();
							logger.write("Identificativo atteso: ICI0");
							bOk = false;
							this.nErroriCongruenza++;
						}
						if (!document.getRecordFinale().getIdentificativoRecord().equals("ICI9")) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di congruenza nel record finale - ERRORE GRAVE");
							logger.newLine();
							logger.write("Identificativo riscontrato nel record finale: " + document.getRecordFinale().getIdentificativoRecord());
							logger.newLine();
							logger.write("Identificativo atteso: ICI9");
							bOk = false;
							this.nErroriCongruenza++;
						}
					} else {
						if (tipoFornitura.equals("ISC")) {
							if (!document.getRecordIniziale().getIdentificativoRecord().equals("ISC1")) {
								logger.newLine();
								logger.newLine();
								logger.write("Errore di congruenza nel record iniziale - ERRORE GRAVE");
								logger.newLine();
								logger.write("Identificativo riscontrato nel record iniziale: " + document.getRecordIniziale().getIdentificativoRecord());
								logger.newLine();
								logger.write("Identificativo atteso: ISC1");
								bOk = false;
								this.nErroriCongruenza++;
							}
							if (!document.getRecordFinale().getIdentificativoRecord().equals("ISC9")) {
								logger.newLine();
								logger.newLine();
								logger.write("Errore di congruenza nel record finale - ERRORE GRAVE");
								logger.newLine();
								logger.write("Identificativo riscontrato nel record finale: " + document.getRecordFinale().getIdentificativoRecord());
								logger.newLine();
								logger.write("Identificativo atteso: ISC9");
								bOk = false;
								this.nErroriCongruenza++;
							}
						}
					}

					//Controllo congruenza dell'anno di riferimento nel record iniziale e in quello finale
					if (!document.getRecordIniziale().getAnnoRiferimento().equals(document.getRecordFinale().getAnnoRiferimento())) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Periodo di riferimento riscontrato nel record iniziale: " + document.getRecordIniziale().getAnnoRiferimento());
						logger.newLine();
						logger.write("Periodo di riferimento riscontrato nel record finale: " + document.getRecordFinale().getAnnoRiferimento());
						bOk = false;
						this.nErroriCongruenza++;
					}

					//Controllo congruenza data scadenza tra record iniziale e finale
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
					// Both dates are parsed leniently and compared as instants; on a mismatch both
					// are logged as dd-MM-yyyy. An unparseable scadenza throws ParseException and
					// stops the run.
					Date dataRecIniziale = df.parse(document.getRecordIniziale().getDataScadenza());
					Date dataRecFinale = df.parse(document.getRecordFinale().getDataScadenza());
					if (!dataRecIniziale.equals(dataRecFinale)) {
						df = new SimpleDateFormat("dd-MM-yyyy");
						logger.newLine();
						logger.newLine();
						logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Data scadenza riscontrata nel record iniziale: " + df.format(dataRecIniziale));
						logger.newLine();
						logger.write("Data scadenza riscontrata nel record finale: " + df.format(dataRecFinale));
						bOk = false;
						this.nErroriCongruenza++;
					}

					//Controllo congruenza del progressivo invio tra record iniziale e finale
					if (!document.getRecordIniziale().getProgressivoInvio().equals(document.getRecordFinale().getProgressivoInvio())) {
						// The progressivo invio is compared as text between head and tail.
						logger.newLine();
						logger.newLine();
						logger.write("Errore di congruenza record iniziale - record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Progressivo invio riscontrato nel record iniziale: " + document.getRecordIniziale().getProgressivoInvio());
						logger.newLine();
						logger.write("Progressivo invio riscontrato nel record finale: " + document.getRecordFinale().getProgressivoInvio());
						bOk = false;
						this.nErroriCongruenza++;
					}

					//Controllo quadratura totale record riversamento (tipo 1)
					long val1 = 0;
					try {
						// Each declared total must be numeric and equal the count made during the
						// pass; the riversamenti count is the size of the document's list.
						val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordRiversamento());
						if (document.getRiversamenti().size() != val1) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di quadratura nel file - ERRORE GRAVE");
							logger.newLine();
							logger.write("Numero record riversamento (tipo 1) riscontrato nel record finale: " + val1);
							logger.newLine();
							logger.write("Numero record riversamento riscontrati nel file: " + document.getRiversamenti().size());
							bOk = false;
							this.nErroriQuadratura++;
						}
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordRiversamento());
						logger.newLine();
						logger.write("Atteso valore numerico");
						bOk = false;
					}

					//Controllo quadratura totale record di riscossione (tipo 3)
					val1 = 0;
					try {
						val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordRiscossione());
						if (this.totaleRiscossioni != val1) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di quadratura nel file - ERRORE GRAVE");
							logger.newLine();
							logger.write("Numero record riscossione (tipo 3) riscontrato nel record finale: " + val1);
							logger.newLine();
							logger.write("Numero record riscossione riscontrati nel file: " + this.totaleRiscossioni);
							bOk = false;
							this.nErroriQuadratura++;
						}
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordRiscossione());
						logger.newLine();
						logger.write("Atteso valore numerico");
						bOk = false;
					}

					//Controllo quadratura totale record anagrafici (tipo 4 e 5)
					val1 = 0;
					try {
						val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordAnagrafici());
						if (this.totaleAnagrafici != val1) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di quadratura nel file - ERRORE GRAVE");
							logger.newLine();
							logger.write("Numero record anagrafici (tipo 4 e/o 5) riscontrati nel record finale: " + val1);
							logger.newLine();
							logger.write("Numero record anagrafici riscontrati nel file: " + this.totaleAnagrafici);
							bOk = false;
							this.nErroriQuadratura++;
						}
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordAnagrafici());
						logger.newLine();
						logger.write("Atteso valore numerico");
						bOk = false;
					}

					//Controllo quadratura totale record violazioni (tipo 6)
					val1 = 0;
					try {
						val1 = Long.parseLong(document.getRecordFinale().getTotaleRecordViolazioni());
						if (this.totaleViolazioni != val1) {
							logger.newLine();
							logger.newLine();
							logger.write("Errore di quadratura nel file - ERRORE GRAVE");
							logger.newLine();
							logger.write("Numero record violazione (tipo 6) riscontrato nel record finale: " + val1);
							logger.newLine();
							logger.write("Numero record violazione riscontrati nel file: " + this.totaleViolazioni);
							bOk = false;
							this.nErroriQuadratura++;
						}
					} catch (NumberFormatException nfe) {
						logger.newLine();
						logger.newLine();
						logger.write("Errore formale nel record finale - ERRORE GRAVE");
						logger.newLine();
						logger.write("Valore riscontrato nel record finale: " + document.getRecordFinale().getTotaleRecordViolazioni());
						logger.newLine();
						logger.write("Atteso valore numerico");
						bOk = false;
					}

					// Grand total in cents, zero-padded to 13 digits; for example 1234567 becomes
					// "0000001234567".
					String sTotaleVersato = String.format("%013d", this.nTotaleVersato);
					String sRiversamenti = "";
					String sRiscossioni = "";
					String sAnagrafici = "";
					String sViolazioni = "";

					// Nine-digit zero-padded counts for the trailer and the summary; for example
					// 42 becomes "000000042".
					if (document.getRiversamenti().size() != -1) {
						sRiversamenti = String.format("%09d", document.getRiversamenti().size());
					} else {
						sRiversamenti = String.format("%09d", 0);
					}

					// sRiscossioni takes the whole-file totaleRiscossioni, not the last unit's
					// count held in nRiscossioni.
					if (nRiscossioni != -1) {
						sRiscossioni = String.format("%09d", this.totaleRiscossioni);
					} else {
						sRiscossioni = String.format("%09d", 0);
					}

					if (this.totaleAnagrafici != -1) {
						sAnagrafici = String.format("%09d", this.totaleAnagrafici);
					} else {
						sAnagrafici = String.format("%09d", 0);
					}

					if (this.totaleViolazioni != -1) {
						sViolazioni = String.format("%09d", this.totaleViolazioni);
					} else {
						sViolazioni = String.format("%09d", 0);
					}

					NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.ITALY);
					// Cents divided by 100 and shown in Italian currency format; for example
					// 1234567 shows as 12.345,67 with the euro sign.
					String sTotaleVersatoEuro = nf.format(this.nTotaleVersato / 100.0);

					logger.newLine();
					logger.newLine();
					logger
							.write("Riepilogo elaborazione");
					logger.newLine();
					logger.write("Numero record riversamento (tipo 1) riscontrati nel file: "
									+ sRiversamenti);
					logger.newLine();
					logger
							.write("Numero record riscossione (tipo 3) riscontrati nel file: "
									+ sRiscossioni);
					logger.newLine();
					logger.write("Numero record anagrafici (tipo 4 e/o 5) riscontrati nel file: "
									+ sAnagrafici);
					logger.newLine();
					logger.write("Numero record violazioni (tipo 6) riscontrati nel file: "
									+ sViolazioni);
					logger.newLine();
					logger.write(String.format("Importo totale versato: %s", sTotaleVersatoEuro));
					logger.newLine();
					// The anomaly total includes segnalazioni and UR squadrature, which do not
					// clear bOk, so a non-zero count does not by itself mean the file is rejected.
					long n = nErroriCongruenza + nErroriFormali + nErroriQuadratura + nErroriSequenza + nErroriQuadraturaUR + nSegnalazioniCongruenza;
					logger.newLine();
					logger.newLine();
					logger.write("Anomalie riscontrate: " + n);

					logger.newLine();
					logger.write("Di cui:");
					logger.newLine();
					logger.write("\terrori di tipo formale: " + nErroriFormali);
					logger.newLine();
					logger.write("\terrori di congruenza: " + this.nErroriCongruenza);
					logger.newLine();
					logger.write("\terrori di struttura: " + this.nErroriSequenza);
					logger.newLine();
					logger.write("\terrori di quadratura: " + this.nErroriQuadratura);
					logger.newLine();
					logger.write("\tsegnalazioni di squadratura UR: " + this.nErroriQuadraturaUR);
					logger.newLine();
					logger.write("\tsegnalazioni di incongruenza: " + this.nSegnalazioniCongruenza);

					// Appended only when bOk is false, which is also what parseDocument returns.
					if (!bOk) {
						logger.newLine();
						logger.newLine();
						logger
								.write("La presenza di errori non consente l'invio del file.");
					}

					// The finale's RB is followed by the RZ trailer, which is written only here; a
					// file without a record finale ends with no trailer.
					rb.setCampoUtente(inFactory.createRecordFinale((RecordFinale) recordCorrente));
					rb.setProgressivoInvio(sProgrInvio);
					rb.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordBasString(rb);
					out.write(s);
					rz.setProgressivoInvio(sProgrInvio);
					rz.setNumeroRiversamenti(sRiversamenti);
					rz.setNumeroRiscossioni(sRiscossioni);
					rz.setNumeroAnagrafici(sAnagrafici);
					rz.setNumeroViolazioni(sViolazioni);
					rz.setImportoTotaleVersato(sTotaleVersato);
					rz.setProtocollo(this.numeroProtocollo);
					s = outFactory.createRecordZasString(rz);
					out.write(s);

					out.flush();
				}
			}

			// Normal path: all streams are closed first, so the output is complete before it is
			// deleted or passed to HashCodeManagerAltri2.
			reader.close();

			if (this.logger != null) {
				this.logger.close();
			}
			if (out != null) {
				out.close();
			}

			// With bOk false the output is removed, but the log stays.
			if (this.bOk == false) {
				deleteOutputFile();
			} else {
				try {
					// Any Throwable from constructing HashCodeManagerAltri2 on the output path
					// deletes the output and becomes an Exception, which the catch below handles
					// again before rethrowing.
					new HashCodeManagerAltri2(outFile.getAbsolutePath(), 0, 0);
				} catch (Throwable t) {
					t.printStackTrace();
					deleteOutputFile();
					throw new Exception("Elaborazione interrotta.\nImpossibile generare l'HashCode");
				}
			}
		} catch (Exception e) {
			// Failure path: the streams are closed, the output is deleted and the exception is
			// passed on; the log keeps whatever was written before the failure.
			if (reader != null) {
				reader.close();
			}
			if (this.logger != null) {
				this.logger.close();
			}
			if (out != null) {
				out.close();
			}

			deleteOutputFile();
			throw e;
		}
		return this.bOk;
	}

	/**
	 * Compares a cent amount with the comune's threshold. Above it is a congruence error that
	 * clears bOk; above a tenth of it is only a segnalazione. For example, a threshold of 500000
	 * gives 50000 for the tenth, so 60000 is signalled and 600000 is an error. The tenth is
	 * computed in float and truncated to long.
	 */
	private void controllaSogliaImportoVersato(long importo, String record)
			throws Exception {
		if (importo > this.comune.getSogliaICI()) {
			String msg = "Errore di congruenza nel record " + record + " - ERRORE GRAVE\n";
			msg += "L'importo versato supera la soglia di ammissibilita' per il comune: " + this.comune.getNome() + "\n";
			msg += "Valore riscontrato nel record: " + importo + "\n";
			msg += "Progressivo record: " + String.valueOf(this.nProgressivo);
			logMessage(msg);

			this.bOk = false;
			this.nErroriCongruenza++;

		} else {
			long percentualeSoglia = (long) (this.comune.getSogliaICI().longValue() * 0.1f);
			if (importo > percentualeSoglia) {
				String msg = "Segnalazione di squadratura nel record " + record + "\n";
				msg += "L'importo versato supera il 10% della soglia di ammissibilita' per il comune: " + this.comune.getNome() + "\n";
				msg += "Valore riscontrato nel file: " + importo + "\n";
				msg += "Progressivo record: " + String.valueOf(this.nProgressivo);
				logMessage(msg);

				this.nSegnalazioniCongruenza++;
			}
		}
	}

	/**
	 * Looks only at the type of the single line read after the record finale and logs a sequence
	 * error for any recognized type; blank or unrecognized lines pass without a message. Messages
	 * quote nProgressivo, which still holds the finale's number.
	 */
	private void checkFileDopoRecordFinale(String s, String tipoFornitura)
			throws Exception {
		int tipoRecord = getTipoRecord(s);

		if (tipoRecord == Costanti.RECORD_INIZIALE) {
			String msg = "Errore di struttura - ERRORE GRAVE\nImpossibile proseguire con l'elaborazione.\nE' stato riscontrato un record iniziale dopo il record finale\nProgressivo record: %s";
			msg = String.format(msg, String.valueOf(this.nProgressivo));
			logMessage(msg);
			this.bOk = false;
			this.nErroriSequenza++;
		}

		if (tipoRecord == Costanti.RECORD_RIVERSAMENTO) {
			String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riversamento (tipo 1) e' stato riscontrato dopo il record finale\nDopo il record di riversamento non e' permessa la presenza di ulteriori record\nProgressivo record: %s";
			msg = String.format(msg, String.valueOf(this.nProgressivo));
			logMessage(msg);
			this.bOk = false;
			this.nErroriSequenza++;
		}

		if (tipoRecord == Costanti.RECORD_RISCOSSIONE) {
			if (tipoFornitura.equals("ICI")) {
				String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record finale\nDopo il record finale non e' consentita la presenza di ulteriori record\nProgressivo record: %s";
				msg = String.format(msg, "ICI", String
						.valueOf(this.nProgressivo));
				logMessage(msg);
				bOk = false;
				this.nErroriSequenza++;
			}
			if (tipoFornitura.equals("ISC")) {
				String msg = "Errore di struttura - ERRORE GRAVE\nUn record di riscossione contabile %s (tipo 3) e' stato riscontrato dopo il record finale\nDopo il record finale non e' consentita la presenza di ulteriori record\nProgressivo record: %s";
				msg = String.format(msg, "ISCOP", String.valueOf(this.nProgressivo));
				logMessage(msg);
				bOk = false;
				this.nErroriSequenza++;
			}
		}

		if (tipoRecord == Costanti.RECORD_VIOLAZIONE) {
			String msg = "Errore di struttura - ERRORE GRAVE\nUn record di violazione (tipo 6) e' stato riscontrato dopo il record finale\nProgressivo record: %s";
			msg = String.format(msg, String.valueOf(this.nProgressivo));
			logMessage(msg);
			bOk = false;
			this.nErroriSequenza++;
		}

		if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_FISICA) {
			String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona fisica (tipo 4) e' stato riscontrato dopo il record finale\nDopo il record finale non e' permessa la presenza di ulteriori record\nProgressivo record: %s";
			msg = String.format(msg, new Long(this.nProgressivo));
			logMessage(msg);
			bOk = false;
			this.nErroriSequenza++;
		}

		if (tipoRecord == Costanti.RECORD_ANAGRAFICA_PERSONA_GIURIDICA) {
			String msg = "Errore di struttura - ERRORE GRAVE\nUn record di anagrafica persona giuridica (tipo 5) e' stato riscontrato dopo un record finale\nDopo il record finale non e' permessa la presenza di ulteriori record.\nProgressivo record: %s";
			msg = String.format(msg, new Long(this.nProgressivo));
			logMessage(msg);
			bOk = false;
			this.nErroriSequenza++;
		}

		if (tipoRecord == Costanti.RECORD_FINALE) {
			String msg = "Errore di struttura - ERRORE GRAVE\nDopo il record finale e' stato riscontrato un ulteriore record finale\nProgressivo record: %s";
			msg = String.format(msg, new Long(this.nProgressivo));
			logMessage(msg);
			bOk = false;
			this.nErroriSequenza++;
		}
	}

	/**
	 * Deletes the file named by soutFile if it exists; the result of delete is ignored.
	 */
	public synchronized void deleteOutputFile() throws Exception {
		File f = new File(soutFile);
		if (f.exists()) {
			f.delete();
		}
	}

	public Affidatario getAffidatario() {
		return affidatario;
	}

	public void setAffidatario(Affidatario affidatario) {
		this.affidatario = affidatario;
	}

	public TipoFornitura getFornitura() {
		return fornitura;
	}

	public void setFornitura(TipoFornitura fornitura) {
		this.fornitura = fornitura;
	}

	public Fornitore getTipoFornitore() {
		return tipoFornitore;
	}

	public void setTipoFornitore(Fornitore tipoFornitore) {
		this.tipoFornitore = tipoFornitore;
	}

	public String getAnnoRiferimento() {
		return annoRiferimento;
	}

	public void setAnnoRiferimento(String annoRiferimento) {
		this.annoRiferimento = annoRiferimento;
	}

	public String getInputFile() {
		return inputFile;
	}

	/**
	 * Must be called before setComune when the comune is to be taken from the file.
	 */
	public void setInputFile(String inputFile) {
		this.inputFile = inputFile;
	}

	public String getSemestreRiferimento() {
		return semestreRiferimento;
	}

	public void setSemestreRiferimento(String semestreRiferimento) {
		this.semestreRiferimento = semestreRiferimento;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public TipoInvio getTipoInvio() {
		return tipoInvio;
	}

	public void setTipoInvio(TipoInvio tipoInvio) {
		this.tipoInvio = tipoInvio;
	}

	public String getIntestazione() {
		return intestazione;
	}

	public void setIntestazione(String intestazione) {
		this.intestazione = intestazione;
	}

	public Comune getComune() {
		return this.comune;
	}

	/**
	 * A comune with a name is kept as given. Otherwise the input file is scanned for its first
	 * non-blank line not starting with "I", which skips the head and tail records. The four
	 * characters at offsets 3 to 7, the codice ente of the detail prefix, are then looked up in
	 * the comune table. The scan does not strip quotes, so a quoted line shifts that window by one
	 * character.
	 */
	public void setComune(Comune comune) throws Exception {
		this.comune = comune;
		String codCatastale = null;

		if (comune == null || comune.getNome().equals("")) {
			try (BufferedReader reader = new BufferedReader(new FileReader(this.inputFile))) {
				String s = null;

				while ((s = reader.readLine()) != null) {
					if (s.trim().equals("") || s.startsWith("I")) {

					} else {
						codCatastale = s.substring(3, 7);
						break;
					}
				}
				reader.close();

				if (codCatastale != null) {
					Iterator it = comuni.iterator();


					// The last table entry with a matching code wins. With no match, comune keeps
					// the value passed in, null or without a name, and the check stops here.
					while (it.hasNext()) {
						Comune c = (Comune) it.next();
						if (c.getCodiceCatastale().equals(codCatastale)) {
							this.comune = c;
						}
					}
					if (this.comune == comune) {
						throw new Exception("Il codice ente " + codCatastale + " del file " + this.inputFile + " non e' presente nella tabella dei comuni");
					}

				} else {
					throw new Exception("Impossibile trovare il codice ente nel file " + this.inputFile);
				}
			} catch (Exception e) {
				throw e;
			}
		}
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	/**
	 * Builds the header template. Supplier kinds map to "C" with the comune's codice catastale and
	 * name, "P" with "P000", or "F" with "W" followed by the affidatario code; the name is
	 * left-aligned and padded to 556 characters. The tributo becomes ICI0 or ISC1, and semester
	 * "01" or "02" becomes "1" or "2"; any other semester leaves the field unset.
	 */
	private RecordA getRecordA() {
		RecordA ra = new RecordA();

		if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
			ra.setTipoFornitore("C");
			ra.setCodiceFornitore(comune.getCodiceCatastale());
			ra.setFiller3(String.format("%-556s", comune.getNome()));
		}

		if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
			ra.setTipoFornitore("P");
			ra.setCodiceFornitore("P000");
			ra.setFiller3(String.format("%-556s", Costanti.POSTE));
		}

		if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
			ra.setTipoFornitore("F");
			ra.setCodiceFornitore("W" + affidatario.getCodice());
			ra.setFiller3(String.format("%-556s", affidatario.getNome()));
		}

		ra.setCodiceFiscaleFornitore(String.format("%-16s", codiceFiscale));
		ra.setTipoInvio(tipoInvio.getCodice());

		if (this.fornitura.getCodice().equals("ICI")) {
			ra.setTipoFornitura("ICI0");
		} else {
			if (this.fornitura.getCodice().equals("ISC")) {
				ra.setTipoFornitura("ISC1");
			}
		}

		ra.setAnnoRiferimento(annoRiferimento);
		if (this.semestreRiferimento != null) {
			if (this.semestreRiferimento.equals("01")) {
				ra.setSemestreRiferimento("1");
			} else {
				if (this.semestreRiferimento.equals("02")) {
					ra.setSemestreRiferimento("2");
				}
			}
		}
		// Sixteen spaces then "0"; parseDocument replaces it with numeroProtocollo before writing.
		ra.setProtocollo(String.format("%17s", "0"));

		return ra;
	}

	/**
	 * Uses the same supplier and tributo mapping as getRecordA, without the name and codice
	 * fiscale. The protocol is set only when tipoInvio's code is "O", and parseDocument overwrites
	 * it on every record anyway.
	 */
	private RecordB getRecordB() {
		RecordB rb = new RecordB();

		if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
			rb.setTipoFornitore("C");
			rb.setCodiceFornitore(comune.getCodiceCatastale());
		}

		if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
			rb.setTipoFornitore("P");
			rb.setCodiceFornitore("P000");
		}

		if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
			rb.setTipoFornitore("F");
			rb.setCodiceFornitore("W" + affidatario.getCodice());
		}

		rb.setTipoInvio(tipoInvio.getCodice());

		if (this.fornitura.getCodice().equals("ICI")) {
			rb.setTipoFornitura("ICI0");
		} else {
			if (this.fornitura.getCodice().equals("ISC")) {
				rb.setTipoFornitura("ISC1");
			}
		}

		rb.setAnnoRiferimento(annoRiferimento);
		if (this.semestreRiferimento != null) {
			if (this.semestreRiferimento.equals("01")) {
				rb.setSemestreRiferimento("1");
			} else {
				if (this.semestreRiferimento.equals("02")) {
					rb.setSemestreRiferimento("2");
				}
			}
		}

		if (tipoInvio.getCodice().equals("O")) {
			rb.setProtocollo(String.format("%17s", "0"));
		}

		return rb;
	}

	/**
	 * Trailer template with the same supplier, tributo and semester mapping; parseDocument fills
	 * in the counts, total and protocol at the record finale.
	 */
	private RecordZ getRecordZ() {
		RecordZ rz = new RecordZ();

		if (tipoFornitore.getNome().equals(Costanti.COMUNE)) {
			rz.setTipoFornitore("C");
			rz.setCodiceFornitore(comune.getCodiceCatastale());
		}

		if (tipoFornitore.getNome().equals(Costanti.POSTE)) {
			rz.setTipoFornitore("P");
			rz.setCodiceFornitore("P000");
		}

		if (tipoFornitore.getNome().equals(Costanti.AFFIDATARIO)) {
			rz.setTipoFornitore("F");
			rz.setCodiceFornitore("W" + affidatario.getCodice());
		}

		if (this.fornitura.getCodice().equals("ICI")) {
			rz.setTipoFornitura("ICI0");
		} else if (this.fornitura.getCodice().equals("ISC")) {
			rz.setTipoFornitura("ISC1");
		}
		rz.setAnnoRiferimento(annoRiferimento);
		if (this.semestreRiferimento != null) {
			if (this.semestreRiferimento.equals("01")) {
				rz.setSemestreRiferimento("1");
			} else if (this.semestreRiferimento.equals("02")) {
				rz.setSemestreRiferimento("2");
			}
		}
		rz.setTipoInvio(tipoInvio.getCodice());
		rz.setProtocollo(String.format("%17s", "0"));

		return rz;
	}

	/**
	 * Returns {code, value}. dateFormat is not lenient, so an out-of-range month or day, for
	 * example "20101301", does not parse and returns code 1, as do dates at or before the epoch
	 * instant.
	 */
	private int[] checkDate(String data) {
		int result[] = new int[2];
		Date date = null;

		// An unparseable string leaves date null, which the check below turns into code 1.
		try {
			date = this.dateFormat.parse(data);
		} catch (ParseException e) {
		}

		if (date == null || date.getTime() <= 0) {
			result[0] = 1;
			result[1] = 0;
			return result;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);

		if (year < 1000) {
			result[0] = 2;
			result[1] = year;
			return result;
		}

		// Calendar months are zero-based, hence the +1.
		int mese = calendar.get(Calendar.MONTH);
		mese = mese + 1;

		if (mese < 1 || mese > 12) {
			result[0] = 3;
			result[1] = mese;
			return result;
		}

		int giorno = calendar.get(Calendar.DAY_OF_MONTH);
		if (giorno < 1 || giorno > 31) {
			result[0] = 4;
			result[1] = giorno;
			return result;
		}

		result[0] = 0;
		result[1] = 0;
		return result;
	}

	/**
	 * Checks that a versamento date fits the reference year. The same year passes, and an earlier
	 * year or more than one year later is an error. The year right after passes in any month when
	 * the reference year is 2008 or earlier, otherwise only in January and February. For example,
	 * with a reference year Y above 2008, March of Y+1 is an error and February of Y+1 passes.
	 * Every failure clears bOk and counts as a congruence error.
	 */
	public void controllaCongruenzaFornitura(String data, String record)
			throws Exception {
		Date date = null;
		String msg = "Errore di congruenza nel record di " + record + " - ERRORE GRAVE\n";

		try {
			date = this.dateFormat.parse(data);
		} catch (ParseException e) {
		}

		// The same strict parse as checkDate; here a failure counts as a congruence error.
		if (date == null || date.getTime() <= 0) {
			msg += "Formato data versamento non riconosciuto\nData versamento: " + data + "\n";
			msg += "Progressivo record: " + this.nProgressivo;
			logMessage(msg);
			this.bOk = false;
			this.nErroriCongruenza++;
			return;
		}

		// -1111 is kept when annoRiferimento is not numeric; any real versamento year is then more
		// than one year after it and is reported.
		int nAnnoRiferimento = -1111;
		try {
			nAnnoRiferimento = Integer.parseInt(this.annoRiferimento);
		} catch (Exception e) {

		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int annoVersamento = calendar.get(Calendar.YEAR);

		// The same year returns at once, with nothing logged.
		if (annoVersamento == nAnnoRiferimento) {
			return;
		}

		if (annoVersamento < nAnnoRiferimento) {
			msg += "L'anno del versamento e' antecedente all'anno di riferimento della fornitura\n";
			msg += "Anno versamento: " + String.valueOf(annoVersamento) + "\n";
			msg += "Anno di riferimento della fornitura: " + this.annoRiferimento + "\n";
			msg += "Progressivo record: " + this.nProgressivo;
			logMessage(msg);
			this.bOk = false;
			this.nErroriCongruenza++;
		} else {
			if (annoVersamento > nAnnoRiferimento) {
				// nAnno is the only later year allowed, and then only subject to the month rule
				// below.
				int nAnno = nAnnoRiferimento + 1;
				if (annoVersamento > nAnno) {
					msg += "L'anno del versamento non puo' superare il " + nAnno + "\n";
					msg += "Anno versamento: " + annoVersamento + "\n";
					msg += "Progressivo record: " + this.nProgressivo;
					logMessage(msg);
					this.bOk = false;
					this.nErroriCongruenza++;
				} else {
					if (nAnnoRiferimento > 2008) {
						int mese = calendar.get(Calendar.MONTH) + 1; //poiche' Calendar.JANUARY e' definita come 0
						if (mese > 2) {
							msg += "La data di versamento della fornitura non puo' superare febbraio del " + (nAnno) + "\n";
							msg += "Data versamento: " + new SimpleDateFormat("dd-MM-yyyy").format(date) + "\n";
							msg += "Progressivo record: " + this.nProgressivo;
							logMessage(msg);
							this.bOk = false;
							this.nErroriCongruenza++;
						}
					}
				}
			}
		}
	}

	public String getSoutFile() {
		return soutFile;
	}

	public void setSoutFile(String soutFile) {
		this.soutFile = soutFile;
	}

	public ICIDocument getDocument() {
		return document;
	}

	public void setDocument(ICIDocument document) {
		this.document = document;
	}

	public long getTotaleAnagrafici() {
		return totaleAnagrafici;
	}

	public void setTotaleAnagrafici(long totaleAnagrafici) {
		this.totaleAnagrafici = totaleAnagrafici;
	}

	public long getTotaleRiscossioni() {
		return totaleRiscossioni;
	}

	public void setTotaleRiscossioni(long totaleRiscossioni) {
		this.totaleRiscossioni = totaleRiscossioni;
	}

	/**
	 * After a run this holds only the last unit's running sum; getImportoTotaleVersato returns the
	 * whole-file total.
	 */
	public long getTotaleVersato() {
		return totaleVersato;
	}

	public void setTotaleVersato(long totaleVersato) {
		this.totaleVersato = totaleVersato;
	}

	public long getTotaleViolazioni() {
		return totaleViolazioni;
	}

	public void setTotaleViolazioni(long totaleViolazioni) {
		this.totaleViolazioni = totaleViolazioni;
	}

	public long getImportoTotaleVersato() {
		return this.nTotaleVersato;
	}

	public String getNumeroProtocollo() {
		return numeroProtocollo;
	}

	/**
	 * Copied into every output record by parseDocument, so it must be set before that call.
	 */
	public void setNumeroProtocollo(String numeroProtocollo) {
		this.numeroProtocollo = numeroProtocollo;
	}

	public long getTotaleErroriCongruenza() {
		return this.nErroriCongruenza;
	}

	public long getTotaleErroriQuadraturaFile() {
		return this.nErroriQuadratura;
	}

	public long getTotaleErroriQuadraturaUR() {
		return this.nErroriQuadraturaUR;
	}

	public long getTotaleSegnalazioniCongruenza() {
		return this.nSegnalazioniCongruenza;
	}

	public long getTotaleErroriFormali() {
		return this.nErroriFormali;
	}

	/**
	 * Returns the sequence counter, which the summary reports as errori di struttura.
	 */
	public long getTotaleErroriStruttura() {
		return this.nErroriSequenza;
	}

	public int getProgressivoInvio() {
		return progressivoInvio;
	}

	public void setProgressivoInvio(int progressivoInvio) {
		this.progressivoInvio = progressivoInvio;
	}

	public File getInFile() {
		return inFile;
	}

	public void setInFile(File inFile) {
		this.inFile = inFile;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	/**
	 * True when the text contains a comma or a dot.
	 */
	private boolean notInCentesimi(String val) {
		return (val.contains(",") || val.contains("."));
	}
}
