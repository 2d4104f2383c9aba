package au.com.melvefen.pipeline;

/**
 * A GenericPipe that knows its input and output types: pump casts the source to the input type
 * and hands it to doPump.
 */
public abstract class AbstractPipe<InputType, OutputType> implements GenericPipe<InputType, OutputType> {
	private final Class<InputType> inputType;
	private final Class<OutputType> outputType;

	public AbstractPipe(Class<InputType> inputType, Class<OutputType> outputType) {
		this.inputType = inputType;
		this.outputType = outputType;
	}

	/**
	 * @throws ClassCastException if the source is not of the input type
	 */
	@Override
	public OutputType pump(Object source) {
		return doPump(inputType.cast(source));
	}

	public abstract OutputType doPump(InputType source);

	@Override
	public Class<InputType> getInputType() {
		return inputType;
	}

	@Override
	public Class<OutputType> getOutputType() {
		return outputType;
	}
}
