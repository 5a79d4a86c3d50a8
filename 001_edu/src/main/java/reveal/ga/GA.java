package reveal.ga;

import edu.zalmelia.beans.ConceptLocationBean;
import edu.zalmelia.util.LuceneHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jmetal.core.Solution;
import jmetal.util.JMException;
import jmetal.util.wrapper.XInt;

import reveal.bean.Query;
import reveal.bean.Word;
import reveal.ga.config.GAconfigurationParameters;

/**
 * Single-objective generational genetic algorithm over QueryFormulationProblem: each gene keeps
 * (1) or drops (0) one dictionary word, and the rank of the first relevant document is minimised.
 */
public class GA {
	public static final double CROSSOVER_PROBABILITY = 0.9;
	private static final Random random = new Random();

	/**
	 * Runs the GA with GAconfigurationParameters: populationSize individuals, numSeeds of them
	 * holding the whole original query and the rest random, bred by binary tournament,
	 * single-point crossover and bit-flip mutation (probability 1 / number of words) until
	 * numberOfEvaluations evaluations. The best individual of a generation passes to the next.
	 * @return the best query found, with its fitness.
	 */
	public ArrayList<Query> runGA(ArrayList<Word> dictionary, File corpusNames, File corpusBodies,
			ConceptLocationBean clb, LuceneHelper lucene) throws ClassNotFoundException, JMException, IOException {
		QueryFormulationProblem problem = new QueryFormulationProblem(dictionary, corpusNames, corpusBodies, clb,
				lucene);
		int words = dictionary.size();
		double mutationProbability = 1.0 / words;
		int evaluations = 0;

		List<Solution> population = new ArrayList<Solution>();
		for (int i = 0; i < GAconfigurationParameters.populationSize; i++) {
			Solution solution = new Solution(problem);
			if (i < GAconfigurationParameters.numSeeds) {
				XInt genes = new XInt(solution);
				for (int j = 0; j < words; j++)
					genes.setValue(j, 1);
			}
			problem.evaluate(solution);
			evaluations++;
			population.add(solution);
		}

		while (evaluations < GAconfigurationParameters.numberOfEvaluations) {
			List<Solution> offspring = new ArrayList<Solution>();
			offspring.add(best(population));
			while (offspring.size() < GAconfigurationParameters.populationSize) {
				XInt parent1 = new XInt(tournament(population));
				XInt parent2 = new XInt(tournament(population));
				Solution child1 = new Solution(problem);
				Solution child2 = new Solution(problem);
				XInt genes1 = new XInt(child1);
				XInt genes2 = new XInt(child2);
				int crossoverPoint = random.nextDouble() < CROSSOVER_PROBABILITY ? random.nextInt(words) : words;
				for (int j = 0; j < words; j++) {
					genes1.setValue(j, j < crossoverPoint ? parent1.getValue(j) : parent2.getValue(j));
					genes2.setValue(j, j < crossoverPoint ? parent2.getValue(j) : parent1.getValue(j));
				}
				for (Solution child : new Solution[] { child1, child2 }) {
					if (offspring.size() < GAconfigurationParameters.populationSize) {
						XInt genes = new XInt(child);
						for (int j = 0; j < words; j++) {
							if (random.nextDouble() < mutationProbability)
								genes.setValue(j, 1 - genes.getValue(j));
						}
						problem.evaluate(child);
						evaluations++;
						offspring.add(child);
					}
				}
			}
			population = offspring;
		}

		Solution best = best(population);
		XInt genes = new XInt(best);
		Query query = new Query();
		query.queryText = new ArrayList<Word>();
		for (int j = 0; j < words; j++) {
			if (genes.getValue(j) == 1)
				query.queryText.add(dictionary.get(j));
		}
		query.fitnessFunction = best.getObjective(0);
		ArrayList<Query> queries = new ArrayList<Query>();
		queries.add(query);
		return queries;
	}

	private static Solution best(List<Solution> population) {
		Solution best = population.get(0);
		for (Solution solution : population) {
			if (solution.getObjective(0) < best.getObjective(0))
				best = solution;
		}
		return best;
	}

	/**
	 * Binary tournament: the better of two individuals drawn at random.
	 */
	private static Solution tournament(List<Solution> population) {
		Solution first = population.get(random.nextInt(population.size()));
		Solution second = population.get(random.nextInt(population.size()));
		return first.getObjective(0) <= second.getObjective(0) ? first : second;
	}
}
