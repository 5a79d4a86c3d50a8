package reveal.ga;

import edu.zalmelia.beans.ConceptLocationBean;

import edu.zalmelia.queryquality.Q2P;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jmetal.core.Problem;
import jmetal.core.Solution;
import jmetal.encodings.solutionType.IntSolutionType;
import jmetal.util.JMException;
import jmetal.util.wrapper.XInt;

import reveal.bean.Word;

import tasks.CalculateEffectiveness;

import edu.zalmelia.util.LuceneHelper;

/**
 * Single-objective jMetal problem where each solution is a 0/1 mask over the dictionary choosing
 * which words form the query.
 */
public class QueryFormulationProblem extends Problem  {
	private static final long serialVersionUID = 1L;
	public static ArrayList<Word> bugRelatedDictionary = null;
	public static Q2P q2p;
	private static ConceptLocationBean conceptBean; 
	private static LuceneHelper lucene;

	public QueryFormulationProblem(ArrayList<Word> pBugRelatedDictionary, 
							File corpusNames, 
							File corpusBodies,
							ConceptLocationBean clb, 
							LuceneHelper luceneHelper) throws IOException {
		numberOfObjectives_ = 1;
		numberOfConstraints_ = 0;
		problemName_ = "QueryFormulationProblem";
		// One variable per word of the dictionary
		numberOfVariables_ = pBugRelatedDictionary.size();
		
		// Each variable in which the query is encoded is bounded to zero or one
		upperLimit_ = new double[numberOfVariables_];
		lowerLimit_ = new double[numberOfVariables_];
		
		//Establish the bounds for each variable
 		for (int i = 0; i < numberOfVariables_; i++) {
 			lowerLimit_[i] = 0;
 			upperLimit_[i] = 1;
		}
 		
 		// These fields are static, so every instance evaluates with the dictionary, bean and index
 		// passed in last.
 		bugRelatedDictionary = pBugRelatedDictionary;

		solutionType_ = new IntSolutionType (this);
		
		conceptBean = clb;
		lucene = luceneHelper;
	}


	@Override
	public void evaluate(Solution solution) throws JMException {
		XInt vars = new XInt(solution);

		//Each solutions represents a query
		double[] fx = new double[numberOfObjectives_];
		int [] x = new int[numberOfVariables_];

		for (int i = 0; i <numberOfVariables_; i++) {
			x[i] = vars.getValue(i);
		}

		//Now calculate the fitness function:
		try {
			fx[0] = getFitnessFunction(x, bugRelatedDictionary);
			solution.setObjective(0, fx[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// A query that could not be evaluated ranks last, as an empty one does.
			solution.setObjective(0, Double.MAX_VALUE);
		}	
	}

	/**
	 * Selected words are joined with a trailing space: mask [1,0,1] over a, b, c gives "a c ".
	 * Lower results are better ranks.
	 */
	private static double getFitnessFunction (int [] solution, ArrayList<Word> bugRelatedDictionary) throws Exception {
		String queryToEvaluate = "";
		
		for (int i = 0; i < solution.length; i++) {
			if (solution[i] == 1) { //Means it has to be taken into account
				queryToEvaluate += bugRelatedDictionary.get(i).word + " ";
			}
		}
		
		double fitnessValue = 0;
		//Now I have the chosen terms for the query
		conceptBean.Query.contents = queryToEvaluate;
		
		if (queryToEvaluate.trim().length() < 1) { 
			// An empty query gets the largest double, so it scores below every query that is run.
			fitnessValue = Double.MAX_VALUE;		
		} else {
			//Calculate the fitness value according to IR metrics
			fitnessValue = CalculateEffectiveness.executeOneQuery(conceptBean, lucene);
		}
		
		return fitnessValue;
	}
}
