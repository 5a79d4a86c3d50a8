/*
 * Static genetic-algorithm settings; numSeeds rounds 20% of the population, giving 100.
 */
package reveal.ga.config;

public class GAconfigurationParameters {
	public static int populationSize = 500;
	public static int numberOfEvaluations = 5000;
	public static int numSeeds = (int) (0.2*populationSize+0.5);
}
