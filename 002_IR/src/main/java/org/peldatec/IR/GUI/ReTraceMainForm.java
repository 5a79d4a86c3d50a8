/*
 * Builds a fixed-size Swing window for running traceability-recovery experiments and shows their
 * outcome. A "Working on" menu switches between a corpus-creation panel and a tabbed
 * Set-up/Results pane that occupy the same area of the window. Button handlers pass field texts
 * and combo-box indexes to one ReTraceControl instance and only react to its outcome: they toggle
 * buttons, switch tabs or show an error dialog. Querying is gated: the execute button starts
 * disabled and is enabled only by a successful loadCorpus, and creating a corpus, typing in the
 * load-folder field or choosing a new load folder disables it again. Query results arrive as a
 * list of FineGrainedResult that fillTables turns into one table row each.
 */
package org.peldatec.IR.GUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.peldatec.IR.common.FineGrainedResult;
import org.peldatec.IR.model.LSI.SSVD.exception.InvalidSubspaceDimensionException;
import org.peldatec.IR.model.exception.InvalidQueryException;

/**
 * Main window; everything is wired in the constructor, and the only other method renders query
 * results into the Results tab.
 */
public class ReTraceMainForm extends JFrame {

	public static final int WHITE_ROWS = 4;
	private static final long serialVersionUID = 1L;
	private JTextField corpusFolder;
	private JPanel documentCorpusPanel;
	private JButton executeQueryButton;
	/**
	 * Tabbed pane holding the "Set-up" and "Results" tabs; handlers select tabs by these exact
	 * titles through indexOfTab, so renaming a tab means updating those calls too. It also serves
	 * as the parent component of every file dialog.
	 */
	private JTabbedPane executeQueryPanel;
	/**
	 * Only the selected index of this and the other option combo boxes reaches executeQueries, so
	 * the order of the items in each model is what the controller receives, not the displayed
	 * text.
	 */
	private JComboBox feedbacks;
	private JPanel setupPanel;
	private JComboBox irModels;
	private JButton loadCorpusButton;
	private JTextField queryFileName;
	private JTable falsePositivesTable;
	private JTextField sourceFolder;
	private JComboBox action;
	/**
	 * Locked to index 1 ("Cut point") and disabled in the constructor, so executeQueries always
	 * receives 1 for this argument.
	 */
	private JComboBox threshold;
	private JTextField stopWordFileName;
	private JTextField targetFileName;
	/**
	 * Single controller shared by all handlers; it is assigned later in the constructor than some
	 * listeners that use it, which works because those listeners read the field only when an event
	 * fires, after construction has finished.
	 */
	private ReTraceControl toolControl;
	private JTable tracingStatisticTable;
	private JComboBox weighers;

	public ReTraceMainForm() {
		super();
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;

		// Closing the window ends the whole JVM rather than just disposing of the frame.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		setResizable(false);
		setTitle("SimTracer - Simulating IR-based Traceability Recovery");
		// With no layout manager every component is placed by setBounds in pixels;
		// setResizable(false) keeps those fixed coordinates matching the window.
		getContentPane().setLayout(null);
		setSize(550, 463);
		// Centres the 550x463 window; on a 1920x1080 screen this gives (1920-550)/2 = 685 and
		// (1080-463)/2 = 308.
		setLocation((screenWidth - getSize().width) / 2,
				(screenHeight - getSize().height) / 2);
		// Files and folders use two separate choosers, so each keeps its own selection mode and
		// its own last-visited directory between dialogs.
		fileChooser = new JFileChooser("C:/");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		folderChooser = new JFileChooser("C:/");
		folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu fileMenu = new JMenu();
		fileMenu.setBorderPainted(true);
		fileMenu.setText("File");
		menuBar.add(fileMenu);

		JMenuItem exitMenuItem = new JMenuItem();
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		exitMenuItem.setText("Exit");
		fileMenu.add(exitMenuItem);

		JMenu workingOnMenu = new JMenu();
		workingOnMenu.setText("Working on");
		menuBar.add(workingOnMenu);

		// Selected by default to match the initial state, in which both work panels are hidden.
		JRadioButtonMenuItem nothingRadioButtonMenuItem = new JRadioButtonMenuItem();
		nothingRadioButtonMenuItem.setSelected(true);
		nothingRadioButtonMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// These listeners refer to panels created further down; they only run on user
				// action, after both panels exist.
				documentCorpusPanel.setVisible(false);
				executeQueryPanel.setVisible(false);
			}
		});
		// The button group is initialised at its declaration near the end of the class; field
		// initialisers run before the constructor body, so it is already non-null here.
		workingOnButtonGroup.add(nothingRadioButtonMenuItem);
		nothingRadioButtonMenuItem.setText("Nothing");
		workingOnMenu.add(nothingRadioButtonMenuItem);
		workingOnMenu.addSeparator();

		JRadioButtonMenuItem documentCorpusRadioButtonMenuItem = new JRadioButtonMenuItem();
		workingOnButtonGroup.add(documentCorpusRadioButtonMenuItem);
		documentCorpusRadioButtonMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				documentCorpusPanel.setVisible(true);
				executeQueryPanel.setVisible(false);
			}
		});
		documentCorpusRadioButtonMenuItem.setText("Document corpus");
		workingOnMenu.add(documentCorpusRadioButtonMenuItem);

		JRadioButtonMenuItem queriesRadioButtonMenuItem = new JRadioButtonMenuItem();
		queriesRadioButtonMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				documentCorpusPanel.setVisible(false);
				executeQueryPanel.setVisible(true);
			}
		});
		workingOnButtonGroup.add(queriesRadioButtonMenuItem);
		queriesRadioButtonMenuItem.setText("Queries");
		workingOnMenu.add(queriesRadioButtonMenuItem);

		// Shares its top-left corner with the tabbed pane, so the two overlap; the menu listeners
		// keep at most one of them visible.
		documentCorpusPanel = new JPanel();
		documentCorpusPanel.setVisible(false);
		documentCorpusPanel.setLayout(null);
		documentCorpusPanel.setBounds(10, 10, 475, 155);
		getContentPane().add(documentCorpusPanel);

		JLabel corpusLabel = new JLabel();
		corpusLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		corpusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		corpusLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		corpusLabel.setText("Corpus folder");
		corpusLabel.setBounds(10, 10, 88, 20);
		documentCorpusPanel.add(corpusLabel);

		corpusFolder = new JTextField();
		corpusFolder.setText("");
		corpusFolder.setBorder(new BevelBorder(BevelBorder.LOWERED));
		corpusFolder.setFont(new Font("Verdana", Font.PLAIN, 10));
		corpusFolder.setBounds(100, 10, 270, 20);
		documentCorpusPanel.add(corpusFolder);

		JLabel sourceFolderLabel = new JLabel();
		sourceFolderLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		sourceFolderLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sourceFolderLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		sourceFolderLabel.setText("Source folder");
		sourceFolderLabel.setBounds(10, 40, 88, 20);
		documentCorpusPanel.add(sourceFolderLabel);

		sourceFolder = new JTextField();
		sourceFolder.setText("");
		sourceFolder.setBorder(new BevelBorder(BevelBorder.LOWERED));
		sourceFolder.setFont(new Font("Verdana", Font.PLAIN, 10));
		sourceFolder.setBounds(100, 40, 270, 20);
		documentCorpusPanel.add(sourceFolder);

		JLabel stopWordLabel = new JLabel();
		stopWordLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		stopWordLabel.setHorizontalAlignment(SwingConstants.CENTER);
		stopWordLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		stopWordLabel.setText("Stop-word list");
		stopWordLabel.setBounds(10, 70, 88, 20);
		documentCorpusPanel.add(stopWordLabel);

		stopWordFileName = new JTextField();
		stopWordFileName.setText("");
		stopWordFileName.setBorder(new BevelBorder(BevelBorder.LOWERED));
		stopWordFileName.setFont(new Font("Verdana", Font.PLAIN, 10));
		stopWordFileName.setBounds(100, 70, 270, 20);
		documentCorpusPanel.add(stopWordFileName);

		JButton createCorpusButton = new JButton();
		createCorpusButton.setSelected(true);
		createCorpusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Builds a new corpus from the three field texts; after success the
					// loaded-corpus state is stale, so execution is disabled and loading
					// re-enabled until the user loads again.
					toolControl.createCorpus(corpusFolder.getText(),
							sourceFolder.getText(), stopWordFileName.getText());
					executeQueryButton.setEnabled(false);
					loadCorpusButton.setEnabled(true);
					// Only preselects the Set-up tab; the pane itself stays hidden until "Queries"
					// is chosen in the menu.
					executeQueryPanel.setSelectedIndex(executeQueryPanel
							.indexOfTab("Set-up"));
				} catch (IOException ex) {
					// On failure the buttons and tab selection keep their previous state and only
					// the message is shown.
					JOptionPane.showMessageDialog(null, ex.getMessage());
					ex.printStackTrace();
				}

			}

		});

		createCorpusButton.setFont(new Font("Verdana", Font.PLAIN, 10));
		createCorpusButton.setText("Create corpus");
		createCorpusButton.setBounds(160, 110, 120, 30);
		documentCorpusPanel.add(createCorpusButton);

		JButton changeCorpusFolderButton = new JButton();
		changeCorpusFolderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = folderChooser
						.showOpenDialog(executeQueryPanel);
				// Cancelling or closing the dialog leaves the field text as it was.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					corpusFolder.setText(folderChooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		changeCorpusFolderButton.setText("Change...");
		changeCorpusFolderButton.setBounds(373, 9, 90, 22);
		documentCorpusPanel.add(changeCorpusFolderButton);

		JButton changeSourceFolderButton = new JButton();
		changeSourceFolderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = folderChooser
						.showOpenDialog(executeQueryPanel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					sourceFolder.setText(folderChooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		changeSourceFolderButton.setText("Change...");
		changeSourceFolderButton.setBounds(373, 39, 90, 22);
		documentCorpusPanel.add(changeSourceFolderButton);

		JButton changeStopListFileButton = new JButton();
		changeStopListFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileChooser.showOpenDialog(executeQueryPanel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					stopWordFileName.setText(fileChooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		changeStopListFileButton.setText("Change...");
		changeStopListFileButton.setBounds(373, 69, 90, 22);
		documentCorpusPanel.add(changeStopListFileButton);

		// Created before the tabbed pane so that it exists by the time any query or load button
		// can be pressed.
		this.toolControl = new ReTraceControl();

		executeQueryPanel = new JTabbedPane();
		executeQueryPanel.setVisible(false);
		executeQueryPanel.setBounds(10, 10, 475, 340);
		getContentPane().add(executeQueryPanel);

		setupPanel = new JPanel();
		executeQueryPanel.addTab("Set-up", null, setupPanel, null);
		setupPanel.setLayout(null);
		setupPanel.setVisible(false);
		setupPanel.setName("executeQuery");

		irModels = new JComboBox();
		// Index 0 selects Latent Semantic Indexing and 1 the Vector Space Model in the value
		// passed to executeQueries.
		irModels.setModel(new DefaultComboBoxModel(new String[] {
				"Latent Semantic Indexing", "Vector Space Model" }));
		irModels.setBorder(new BevelBorder(BevelBorder.LOWERED));
		irModels.setFont(new Font("Verdana", Font.PLAIN, 10));
		irModels.setBounds(102, 10, 362, 20);
		setupPanel.add(irModels);

		JLabel irModelLabel = new JLabel();
		irModelLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		irModelLabel.setHorizontalAlignment(SwingConstants.CENTER);
		irModelLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		irModelLabel.setText("IR Model");
		irModelLabel.setBounds(10, 10, 88, 20);
		setupPanel.add(irModelLabel);

		JLabel weigherLabel = new JLabel();
		weigherLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		weigherLabel.setHorizontalAlignment(SwingConstants.CENTER);
		weigherLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		weigherLabel.setText("Weigher");
		weigherLabel.setBounds(10, 40, 88, 20);
		setupPanel.add(weigherLabel);

		weighers = new JComboBox();
		weighers.setModel(new DefaultComboBoxModel(new String[] { "Binary",
				"LogEntropy", "LogTf-Idf", "Normalised Tf-idf",
				"Term frequency", "Tf-Idf" }));
		weighers.setBorder(new BevelBorder(BevelBorder.LOWERED));
		weighers.setFont(new Font("Verdana", Font.PLAIN, 10));
		weighers.setBounds(102, 40, 362, 20);
		setupPanel.add(weighers);

		JLabel queryLabel = new JLabel();
		queryLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		queryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		queryLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		queryLabel.setText("Query file");
		queryLabel.setBounds(10, 174, 88, 20);
		setupPanel.add(queryLabel);

		queryFileName = new JTextField();
		queryFileName.setText("");
		queryFileName.setBorder(new BevelBorder(BevelBorder.LOWERED));
		queryFileName.setFont(new Font("Verdana", Font.PLAIN, 10));
		queryFileName.setBounds(102, 174, 269, 20);
		setupPanel.add(queryFileName);

		executeQueryButton = new JButton();
		executeQueryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<FineGrainedResult> results;
				try {
					// The query file and target file paths are passed as typed; the button is
					// enabled only after a successful loadCorpus, so this always runs against a
					// loaded corpus.
					results = toolControl.executeQueries(irModels.getSelectedIndex(),
							weighers.getSelectedIndex(), threshold.getSelectedIndex(),
							feedbacks.getSelectedIndex(), action.getSelectedIndex(),
							queryFileName.getText(), targetFileName.getText());
					// The Results tab is selected before the list is checked, so a null or empty
					// result shows whatever table was filled by an earlier run.
					executeQueryPanel.setSelectedIndex(executeQueryPanel
							.indexOfTab("Results"));
					if (results != null && results.size() != 0) {
						fillTables(results);
					}
				} catch (IOException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					ex.printStackTrace();
				} catch (InvalidSubspaceDimensionException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					ex.printStackTrace();
				} catch (InvalidQueryException ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
					ex.printStackTrace();
				}

			}
		});
		executeQueryButton.setFont(new Font("Verdana", Font.PLAIN, 10));
		executeQueryButton.setEnabled(false);
		executeQueryButton.setText("Execute query");
		executeQueryButton.setBounds(276, 268, 120, 30);
		setupPanel.add(executeQueryButton);

		JLabel workspaceLabel = new JLabel();
		workspaceLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		workspaceLabel.setHorizontalAlignment(SwingConstants.CENTER);
		workspaceLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		workspaceLabel.setText("Corpus folder");
		workspaceLabel.setBounds(10, 234, 88, 20);
		setupPanel.add(workspaceLabel);

		workspaceFolder = new JTextField();
		// Any key press in this field, even one that does not change the text, marks the loaded
		// corpus as outdated by disabling execution and re-enabling loading.
		workspaceFolder.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				executeQueryButton.setEnabled(false);
				loadCorpusButton.setEnabled(true);
			}
		});
		workspaceFolder.setText("");
		workspaceFolder.setBorder(new BevelBorder(BevelBorder.LOWERED));
		workspaceFolder.setFont(new Font("Verdana", Font.PLAIN, 10));
		workspaceFolder.setBounds(102, 234, 269, 20);
		setupPanel.add(workspaceFolder);

		loadCorpusButton = new JButton();
		loadCorpusButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Loads from the Set-up folder field, not from the corpus folder on the
					// creation panel, though both are labelled "Corpus folder".
					toolControl.loadCorpus(workspaceFolder.getText());
					// Only a loaded corpus can be queried.
					executeQueryButton.setEnabled(true);
					// Loading stays disabled until the folder is changed by typing, by the chooser
					// or by creating a corpus.
					loadCorpusButton.setEnabled(false);
				} catch (IOException e1) {
					e1.printStackTrace();
					// A failed load leaves execution disabled and loading enabled, so the user can
					// retry.
					JOptionPane.showMessageDialog(null, e1.getMessage());
				} catch (ClassNotFoundException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(null, e1.getMessage());
				}
			}
		});
		loadCorpusButton.setSelected(true);
		loadCorpusButton.setFont(new Font("Verdana", Font.PLAIN, 10));
		loadCorpusButton.setText("Load corpus");
		loadCorpusButton.setBounds(78, 268, 120, 30);
		setupPanel.add(loadCorpusButton);

		JLabel targetLabel = new JLabel();
		targetLabel.setBorder(new CompoundBorder(null, new BevelBorder(
				BevelBorder.LOWERED)));
		targetLabel.setHorizontalAlignment(SwingConstants.CENTER);
		targetLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		targetLabel.setText("Target file");
		targetLabel.setBounds(10, 204, 88, 20);
		setupPanel.add(targetLabel);

		targetFileName = new JTextField();
		targetFileName.setBorder(new BevelBorder(BevelBorder.LOWERED));
		targetFileName.setText("");
		targetFileName.setFont(new Font("Verdana", Font.PLAIN, 10));
		targetFileName.setBounds(102, 204, 269, 20);
		setupPanel.add(targetFileName);

		JLabel feedbacksLabel = new JLabel();
		feedbacksLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		feedbacksLabel.setHorizontalAlignment(SwingConstants.CENTER);
		feedbacksLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		feedbacksLabel.setText("Feedbacks");
		feedbacksLabel.setBounds(10, 100, 88, 20);
		setupPanel.add(feedbacksLabel);

		feedbacks = new JComboBox();
		feedbacks.setModel(new DefaultComboBoxModel(new String[] { "None",
				"Standard Rochio" }));
		feedbacks.setBorder(new BevelBorder(BevelBorder.LOWERED));
		feedbacks.setFont(new Font("Verdana", Font.PLAIN, 10));
		feedbacks.setBounds(102, 100, 362, 20);
		setupPanel.add(feedbacks);

		JButton changeQueryFileButton = new JButton();
		changeQueryFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileChooser.showOpenDialog(executeQueryPanel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					queryFileName.setText(fileChooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		changeQueryFileButton.setText("Change...");
		changeQueryFileButton.setBounds(374, 173, 90, 22);
		setupPanel.add(changeQueryFileButton);

		JButton changeTargetFileButton = new JButton();
		changeTargetFileButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fileChooser.showOpenDialog(executeQueryPanel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					targetFileName.setText(fileChooser.getSelectedFile()
							.getAbsolutePath());
				}
			}
		});
		changeTargetFileButton.setText("Change...");
		changeTargetFileButton.setBounds(374, 203, 90, 22);
		setupPanel.add(changeTargetFileButton);

		JButton changeWorkingFolderButton = new JButton();
		changeWorkingFolderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int returnVal = folderChooser
						.showOpenDialog(executeQueryPanel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					workspaceFolder.setText(folderChooser.getSelectedFile()
							.getAbsolutePath());
					// Picking a folder resets the gating the same way typing does; cancelling the
					// dialog keeps the current state.
					executeQueryButton.setEnabled(false);
					loadCorpusButton.setEnabled(true);
				}
			}
		});
		changeWorkingFolderButton.setText("Change...");
		changeWorkingFolderButton.setBounds(374, 233, 90, 22);
		setupPanel.add(changeWorkingFolderButton);

		JLabel thresholdLabel = new JLabel();
		thresholdLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		thresholdLabel.setHorizontalAlignment(SwingConstants.CENTER);
		thresholdLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		thresholdLabel.setText("Threshold");
		thresholdLabel.setBounds(10, 70, 88, 20);
		setupPanel.add(thresholdLabel);

		threshold = new JComboBox();
		threshold.setModel(new DefaultComboBoxModel(new String[] {
				"Constant threshold", "Cut point", "Variable threshold" }));
		threshold.setBorder(new BevelBorder(BevelBorder.LOWERED));
		threshold.setFont(new Font("Verdana", Font.PLAIN, 10));
		threshold.setBounds(102, 70, 362, 20);
		// Selected before being disabled so that the fixed value is set even though the user
		// cannot change it.
		threshold.setSelectedIndex(1);
		threshold.setEnabled(false);
		setupPanel.add(threshold);

		JLabel actionLabel = new JLabel();
		actionLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		actionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		actionLabel.setFont(new Font("Verdana", Font.BOLD, 10));
		actionLabel.setText("Action on links");
		actionLabel.setBounds(10, 130, 88, 20);
		setupPanel.add(actionLabel);

		action = new JComboBox();
		action.setModel(new DefaultComboBoxModel(new String[] { "None",
				"Trace and discard all links" }));
		action.setBorder(new BevelBorder(BevelBorder.LOWERED));
		action.setFont(new Font("Verdana", Font.PLAIN, 10));
		action.setBounds(102, 130, 362, 20);
		action.setEnabled(false);
		// Fixed at "Trace and discard all links" and, with the control disabled, always sent as
		// index 1.
		action.setSelectedIndex(1);
		setupPanel.add(action);

		// A 3-pixel-high raised panel acting as a horizontal rule between the option rows above
		// y=160 and the file-path rows starting at y=174.
		JPanel panel = new JPanel();
		panel.setBorder(new BevelBorder(BevelBorder.RAISED));
		panel.setBounds(3, 160, 464, 3);
		setupPanel.add(panel);

		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(null);
		executeQueryPanel.addTab("Results", null, resultPanel, null);

		JScrollPane rankedListsScrollPane = new JScrollPane();
		TitledBorder rankedListsTitledBorder = new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED), " False positives distribution ",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, Color.BLACK);
		rankedListsTitledBorder.setTitleFont(new Font("Verdana", Font.BOLD, 10));
		rankedListsScrollPane.setBorder(rankedListsTitledBorder);
		rankedListsScrollPane.setBounds(5, 6, 459, 290);
		resultPanel.add(rankedListsScrollPane);

		falsePositivesTable = new JTable();
		falsePositivesTable.setShowGrid(true);
		// Rows are for reading only; disabling row selection keeps clicks from highlighting whole
		// rows.
		falsePositivesTable.setRowSelectionAllowed(false);
		falsePositivesTable.setFont(new Font("Verdana", Font.PLAIN, 10));
		rankedListsScrollPane.setViewportView(falsePositivesTable);
	}


	/**
	 * Fills the false-positives table with one row per result: correct links and false positives
	 * as returned, recall and precision as percentages. For example a recall of 0.83333 becomes
	 * 83.333 and is shown as "83.33".
	 */
	private void fillTables(List<FineGrainedResult> pResults) {
		// falsePositivesTable (Correct link+False Positives+Recall+Precision)
		String[] falsePositivesColumnNames = { "Correc link", "False Positives",
				"Recall (%)", "Precision (%)" };
		// The row count equals the number of results; the caller only invokes this method for a
		// non-null, non-empty list.
		int correctLinksCount = pResults.size();
		Object[][] falsePositivesCells = new Object[correctLinksCount][4];
		FineGrainedResult fineGrainedResult;
		for (int i = 0; i < correctLinksCount; i++) {
			fineGrainedResult = pResults.get(i);
			// Caps output at two fraction digits but uses the default locale, so in a locale whose
			// decimal separator is a comma the text comes out as "83,33".
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMaximumFractionDigits(2);
			falsePositivesCells[i][0] = fineGrainedResult.getCorrectLinks();
			falsePositivesCells[i][1] = fineGrainedResult.getFalsePositives();
			// The comma replacement turns locale output such as "83,33" into "83.33", giving a dot
			// in every row whatever the locale.
			falsePositivesCells[i][2] = (numberFormat.format(fineGrainedResult
					.getRecall() * 100.0)).replaceAll(",", ".");
			falsePositivesCells[i][3] = (numberFormat.format(fineGrainedResult
					.getPrecision() * 100.0)).replaceAll(",", ".");
		}
		// A new model replaces the previous one wholesale, so rows from an earlier run never mix
		// with the new ones.
		falsePositivesTable.setModel(new DefaultTableModel(falsePositivesCells,
				falsePositivesColumnNames));
	}

	/**
	 * Makes the three "Working on" items mutually exclusive, so exactly one of them stays
	 * selected.
	 */
	private ButtonGroup workingOnButtonGroup = new ButtonGroup();
	/**
	 * Folder used by loadCorpus; typing in it or choosing it through its Change button disables
	 * execution until the corpus is loaded again.
	 */
	private JTextField workspaceFolder;
	/**
	 * Set to FILES_ONLY and shared by the stop-word, query and target buttons.
	 */
	private JFileChooser fileChooser;
	/**
	 * Set to DIRECTORIES_ONLY and shared by the corpus, source and load-folder buttons.
	 */
	private JFileChooser folderChooser;
}
