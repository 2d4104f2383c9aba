package au.com.melvefen.pipeline;

import java.util.ArrayList;

public class GenericPipeline<InputType, OutputType> extends AbstractPipe<InputType, OutputType> {
	private ArrayList<GenericPipe<?, ?>> pieces = new ArrayList<GenericPipe<?, ?>>();

	public GenericPipeline(Class<InputType> inputType, Class<OutputType> outputType) {
		super(inputType, outputType);
	}

	@Override
	public OutputType doPump(InputType source) {
		Object flow = source;
		// Just run the Object through each piped class
		for(GenericPipe<?, ?> piece: pieces) {
			try {
				flow = piece.pump(flow);
			} catch(ClassCastException e) {
				throw new IllegalStateException("Possible Pipe input mismatch, expected " + piece.getInputType() + " but was given " + flow.getClass(), e);					
			}
		}

		try {
			return getOutputType().cast(flow);
		} catch(ClassCastException e) {
			throw new IllegalStateException("Possible Pipeline output type mismatch, expected " + getOutputType() + " but ended up with " + flow.getClass(), e);
		}
	}

	public void addPipe(int index, GenericPipe<?, ?> piece) {
		pieces.add(index, piece);
	}

	public void addPipe(GenericPipe<?, ?> piece) {
		pieces.add(piece);
	}

	public void removePipe(GenericPipe<?, ?> piece) {
		pieces.remove(piece);
	}

	public void clearPipes() {
		pieces.clear();
	}
}
