package au.com.melvefen.pipeline;

/*******************************************************************************
 * A Generic pipe and pipeline. This is similar to a basic java filter, except it
 * doesn't need all of the classes to all be in the same packages.
 * Example: class PipeSomeStuff implements GenericPipe<String, Integer> takes a
 * string as input and returns an integer. class PipeMoreStuff implements
 * GenericPipe<Integer, List<String>> takes an integer as input and returns a
 * list of strings as output. A GenericPipeline<String, List<String>> holding
 * both takes a string as input and returns a list of strings.
 * It can also be extended to do more complicated adds, removes etc.
 * 
 */

public interface GenericPipe<InputType, OutputType> {
	public OutputType pump(Object source);
	public Class<InputType> getInputType();
	public Class<OutputType> getOutputType();
}
